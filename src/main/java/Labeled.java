/**
 * Final subclass of Counted adding buffer and userName; index passes straight up.
 */
final class Labeled extends Counted {

    static String userName;
    Object buffer;

    Labeled(int index) {
        super(index);
    }
}
