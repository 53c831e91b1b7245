/**
 * Session subclass with a label field; its constructor ignores the index argument.
 */
class Record extends Session {

    String label;

    Record(int index) {
    }
}
