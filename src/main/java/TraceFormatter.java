/*
 * Reduces a throwable's printed stack trace to one line, and creates handles behind a guard check.
 * formatTrace joins each frame's method name and location fragment after any WrappedException
 * message, then appends the exception's first trace line. createHandle reports failures through
 * ErrorWrapper.wrap. Fixed text comes from a six-entry table filled once by the static block.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

class TraceFormatter extends Slot {

    Object bus;
    static int errorCount;
    static int created;
    /**
     * Entries 0 to 2 serve formatTrace; entries 3 to 5 build createHandle's error context.
     */
    private static final String[] strings;

    static final String formatTrace(boolean isReflect, Throwable error) throws IOException {
        // Read once so the loop sees a single value of the shared flag; with zero, every frame
        // line is processed until readLine returns null.
        int snapshot = Session.controlFlag;
        try {
            errorCount++;
            String message = "";
            // A wrapped error contributes its accumulated message first, and the trace printed is
            // that of the error it holds.
            if (error instanceof WrappedException || snapshot != 0) {
                message = ((WrappedException) error).message + strings[1];
                error = ((WrappedException) error).error;
            }
            StringWriter buffer = new StringWriter();
            PrintWriter writer = new PrintWriter(buffer);
            error.printStackTrace(writer);
            if (isReflect) {
                return null;
            }
            writer.close();
            String trace = buffer.toString();
            BufferedReader lineReader = new BufferedReader(new StringReader(trace));
            String firstLine = lineReader.readLine();
            while (true) {
                String currentLine = lineReader.readLine();
                if (currentLine == null && snapshot == 0) {
                    break;
                }
                String sansParameters = currentLine;
                int parenIndex = currentLine.indexOf('(');
                int secondParen = currentLine.indexOf(')', parenIndex + 1);
                if (parenIndex != -1) {
                    // For a frame line of a tab then "at a.B.run(B.java:9)" this keeps the part
                    // before the parenthesis, and the trim, space and tab cuts below leave
                    // "a.B.run".
                    sansParameters = currentLine.substring(0, parenIndex);
                    if (snapshot != 0) {
                        sansParameters = currentLine;
                    }
                }
                sansParameters = sansParameters.trim();
                String methodPart = sansParameters.substring(sansParameters.lastIndexOf(' ') + 1);
                String methodName = methodPart.substring(methodPart.lastIndexOf('\t') + 1);
                String location = message + methodName;
                try {
                    if (parenIndex != -1 && secondParen != -1) {
                        // Text from five characters past the table marker up to the closing
                        // parenthesis is appended; without the marker only the method name is
                        // kept.
                        int startIndex = currentLine.indexOf(strings[0], parenIndex);
                        if (startIndex >= 0) {
                            location = location + currentLine.substring(startIndex + 5, secondParen);
                        }
                    }
                    message = location + ' ';
                    if (snapshot == 0) {
                        continue;
                    }
                    break;
                } catch (RuntimeException re) {
                    throw re;
                }
            }
            if (Rs2Applet.flowEnabled) {
                snapshot += 1;
                Session.controlFlag = snapshot;
            }
            return message + strings[2] + firstLine;
        } catch (RuntimeException re) {
            throw re;
        }
    }

    static final Handle createHandle(Session session, int guard) {
        try {
            // Integer division gives zero for guard from -63 to 13, e.g. guard 0 gives 25 / 39 =
            // 0, so 88 % 0 throws ArithmeticException and the catch wraps it; guard 14 gives 1 and
            // passes.
            int divisor = (guard + 25) / 39;
            divisor = 88 % divisor;
            created++;
            return new Handle(session);
        } catch (RuntimeException re) {
            throw ErrorWrapper.wrap(re, new StringBuilder().append(strings[5]).append(session != null ? strings[4] : strings[3]).append(',').append(guard).append(')').toString());
        }
    }

    TraceFormatter(int index) {
        super(index);
    }

    private static char[] prepareChars(String rawData) {
        char[] chars = rawData.toCharArray();
        // A one-character input is XORed with 99 here and again with 82 at index 0.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 99);
        }
        return chars;
    }

    // Undoes the five-value XOR key applied to the string table
    private static String xorToString(char[] chars) {
        // The key depends on i % 5: 82, 70, 2, 62, 99 for remainders 0 to 4, so index 7 uses 2.
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 99 : 62 : 2 : 70 : 82)));
        }
        return new String(chars).intern();
    }

    static {
        String[] strArr = new String[6];
        strArr[0] = xorToString(prepareChars(""));
        strArr[1] = xorToString(prepareChars(""));
        strArr[2] = xorToString(prepareChars(""));
        strArr[3] = xorToString(prepareChars(""));
        strArr[4] = xorToString(prepareChars(""));
        strArr[5] = xorToString(prepareChars(""));
        strings = strArr;
    }
}
