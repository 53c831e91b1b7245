/**
 * Adds meta and a static id to TraceFormatter, forwarding index upward.
 */
class Counted extends TraceFormatter {

    Object meta;
    static int id;

    Counted(int index) {
        super(index);
    }
}
