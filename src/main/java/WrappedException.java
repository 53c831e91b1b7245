/**
 * Runtime exception carrying a context message and the error it wraps. The message lives in its
 * own field, which ErrorWrapper.wrap extends, rather than in the superclass detail message, and
 * initCause also registers the error as the standard cause. The static block stores a labelled
 * Record built with 28 as sharedSession.
 */
final class WrappedException extends RuntimeException {

    String message;
    static Session sharedSession;
    Throwable error;

    WrappedException(Throwable error, String message) {
        try {
            this.message = message;
            this.error = error;
            initCause(error);
        } catch (RuntimeException re) {
            throw re;
        }
    }

    private static char[] prepareChars(String rawData) {
        char[] chars = rawData.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 16);
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 16 : 72 : 22 : 68 : 122)));
        }
        return new String(chars).intern();
    }

    static {
        Record record = new Record(28);
        record.label = xorToString(prepareChars(""));
        sharedSession = record;
    }
}
