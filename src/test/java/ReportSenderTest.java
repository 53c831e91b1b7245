/*
 * Tests ReportSender against a local HTTP server that records each raw request path while standard
 * output is captured. No report reaches the server until AppletHost starts Rs2Applet and so
 * registers an applet. The message and user name travel in the path, percent-encoded with one byte
 * per character. The second test checks the base64 decoding table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

public class ReportSenderTest {

    @Test
    public void reportReachesTheAppletsCodeBase() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back later to build the code base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getRawPath());
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(1);
            exchange.close();
        });
        server.start();
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is redirected so the test can check which messages were printed.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // With no applet registered nothing is sent, yet the message is still printed.
            ReportSender.applet = null;
            ReportSender.reportError(null, "before start", (byte) -55);
            assertTrue(paths.isEmpty());

            // AppletHost calls Rs2Applet.init, which registers an applet whose code base points at
            // this server.
            AppletHost.main(new String[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/"});
            ReportSender.reportError(ErrorWrapper.wrap(new IllegalStateException(), "context"), "Zoë paid 5€", (byte) -55);
            assertEquals(1, paths.size());
            assertTrue(paths.get(0), paths.get(0).startsWith("/"));
            // "ë" becomes %EB and "€" becomes %80, one byte each, and spaces become plus signs.
            assertTrue(paths.get(0), paths.get(0).endsWith("Zo%EB+paid+5%80"));

            // A set user name also reaches the path: "ü" is sent as %FC.
            Labeled.userName = "Jürgen Ng";
            ReportSender.reportError(null, "named", (byte) -55);
            assertTrue(paths.get(1), paths.get(1).contains("J%FCrgen+Ng"));

            // Reporting after the server stops must not throw.
            server.stop(0);
            ReportSender.reportError(null, "unsent", (byte) -55);
        } finally {
            // Static state is reset so later tests start with no applet, no name and normal
            // output.
            Labeled.userName = null;
            ReportSender.applet = null;
            System.setOut(console);
            server.stop(0);
        }
        String output = printed.toString(StandardCharsets.UTF_8);
        assertTrue(output, output.contains("before start"));
        assertTrue(output, output.contains("Zoë paid 5€"));
    }

    @Test
    public void base64TableDecodesBothAlphabets() {
        // Letters, digits, plus and slash decode to 0 through 63; asterisk and minus are
        // alternates for 62 and 63, while equals is not a digit.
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
