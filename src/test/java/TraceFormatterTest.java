/*
 * Checks that TraceFormatter.formatTrace condenses a stack trace into one line, led by any wrapper
 * message. It also checks that createHandle either returns a Handle over its session or, for
 * certain guards, throws a WrappedException around an ArithmeticException.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TraceFormatterTest {

    @Test
    public void condensesTraceIntoOneLine() throws Exception {
        IllegalStateException error = new IllegalStateException("boom");
        String line = TraceFormatter.formatTrace(false, ErrorWrapper.wrap(error, "context"));
        // The wrapper message is joined directly to the first frame, and the exception's own text
        // ends the line.
        assertTrue(line, line.startsWith("contextTraceFormatterTest.condensesTraceIntoOneLine"));
        assertTrue(line, line.endsWith(" java.lang.IllegalStateException: boom"));
        assertEquals(-1, line.indexOf('\n'));

        String plain = TraceFormatter.formatTrace(false, error);
        assertTrue(plain, plain.startsWith("TraceFormatterTest.condensesTraceIntoOneLine"));
    }

    @Test
    public void createHandleKeepsSession() {
        Session session = new Session();
        // Guards 14 and -64 complete normally and keep the given session.
        assertSame(session, TraceFormatter.createHandle(session, 14).session);
        assertSame(session, TraceFormatter.createHandle(session, -64).session);
    }

    @Test
    public void createHandleWrapsDivisionByZero() {
        // Guards -63 and 13 each hit a division by zero, even with a null session.
        for (int guard : new int[]{-63, 13}) {
            try {
                TraceFormatter.createHandle(null, guard);
                fail("guard " + guard);
            } catch (WrappedException e) {
                assertTrue(e.getCause() instanceof ArithmeticException);
                assertSame(e.getCause(), e.error);
                // The wrapper's message ends with the guard and a closing parenthesis, for example
                // ",13)".
                assertTrue(e.message, e.message.endsWith("," + guard + ")"));
            }
        }
    }
}
