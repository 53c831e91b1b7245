import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReportSenderTest {

    @Test
    public void base64TableDecodesBothAlphabets() {
        int[] table = ReportSender.base64Table;
        assertEquals(0, table['A']);
        assertEquals(25, table['Z']);
        assertEquals(26, table['a']);
        assertEquals(51, table['z']);
        assertEquals(52, table['0']);
        assertEquals(61, table['9']);
        assertEquals(62, table['+']);
        assertEquals(62, table['*']);
        assertEquals(63, table['/']);
        assertEquals(63, table['-']);
        assertEquals(-1, table['=']);
        assertEquals(128, table.length);
    }
}
