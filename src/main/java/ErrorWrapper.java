/**
 * Attaches context text to runtime errors. wrap counts each call; an existing WrappedException
 * gets the new text appended after a space and, while Session.controlFlag is zero, is returned
 * itself, so nested wraps grow one message. Otherwise a new WrappedException holds the error. The
 * static block stores a Record built with 28, labelled through the XOR helpers, as sharedSession.
 */
final class ErrorWrapper {

    static int wrapCount;
    static Session sharedSession;

    static {
        Record record = new Record(28);
        record.label = xorToString(prepareChars(""));
        sharedSession = record;
    }

    static final WrappedException wrap(Throwable error, String message) {
        try {
            wrapCount++;
            if (error instanceof WrappedException) {
                WrappedException wrapped = (WrappedException) error;
                wrapped.message = wrapped.message + ' ' + message;
                if (Session.controlFlag == 0) {
                    return wrapped;
                }
            }
            return new WrappedException(error, message);
        } catch (RuntimeException re) {
            throw re;
        }
    }

    private static char[] prepareChars(String rawData) {
        char[] chars = rawData.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 9);
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 9 : 84 : 106 : 119 : 20)));
        }
        return new String(chars).intern();
    }
}
