/*
 * Applet that registers itself as ReportSender's applet when init runs.
 */
import java.applet.Applet;

public class Rs2Applet extends Applet {

    static boolean flowEnabled;

    public void init() {
        ReportSender.applet = this;
    }
}
