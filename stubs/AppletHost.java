// Stand-in for the browser's applet host, which no machine here runs: it creates Rs2Applet, gives it
// a stub whose code base and document base are the URL given as the argument, and calls init() and start().
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

@SuppressWarnings("removal")
class AppletHost implements AppletStub {

    URL codeBase;

    AppletHost(URL codeBase) {
        this.codeBase = codeBase;
    }

    public static void main(String[] args) throws Exception {
        Rs2Applet applet = new Rs2Applet();
        applet.setStub(new AppletHost(new URL(args[0])));
        applet.init();
        applet.start();
        System.out.println("Started " + applet.getClass().getName() + " with code base " + applet.getCodeBase());
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    /**
     * Every name gives null here; a browser host returns the tag's params.
     */
    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
