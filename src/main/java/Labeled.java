final class Labeled extends Counted {

    static String encoded;
    Object buffer;

    Labeled(int index) {
        super(index);
    }
}
