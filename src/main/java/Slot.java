/**
 * Subclass of Record adding inner and counter; index passes straight up.
 */
class Slot extends Record {

    Slot(int index) {
        super(index);
    }

    static int counter;
    Object inner;
}
