/*
 * Checks that ErrorWrapper.wrap keeps the cause and message, and reuses an existing wrapper rather
 * than nesting it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ErrorWrapperTest {

    @Test
    public void wrapKeepsErrorAndMessage() {
        IllegalStateException error = new IllegalStateException();
        WrappedException wrapped = ErrorWrapper.wrap(error, "first");
        assertSame(error, wrapped.getCause());
        assertEquals("first", wrapped.message);

        // Wrapping a WrappedException returns it, with the new text appended after a space:
        // "first" becomes "first second".
        assertSame(wrapped, ErrorWrapper.wrap(wrapped, "second"));
        assertEquals("first second", wrapped.message);
        assertSame(error, wrapped.getCause());
    }
}
