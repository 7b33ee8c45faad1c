/*
 * Starts the game and shows it. The splash screen begun by the first startApp calls
 * notifyStartupDone and proceedToMain when its time runs out, and this reaches showMainScreen.
 * quitApp ends the program and clears the shared instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SK_MIDlet extends MIDlet {
    public static SK_MIDlet instance = null;
    public static boolean startPlay = false;
    public LandlordCanvas mainScreen;
    public static int startCount = 0;

    protected final void startApp() {
        // The first start shows the splash screen; later starts go straight to the game
        if (startCount == 0) {
            new SplashScreen(this).startSplash();
            startCount++;
        } else {
            showMainScreen();
        }
    }

    protected final void pauseApp() {
        // The game keeps its state; startApp shows it again
    }

    protected final void destroyApp(boolean cond) {
    }

    public static final void quitApp() {
        instance.notifyDestroyed();
        instance = null;
    }

    public void onStartupDone() {
    }

    public void showMainScreen() {
        // The canvas is built and made current only while instance is null, so later starts reuse
        // it; each call still starts its thread.
        if (instance == null) {
            instance = this;
            mainScreen = new LandlordCanvas();
            startPlay = false;
            Display.getDisplay(instance).setCurrent(mainScreen);
        }
        mainScreen.startThread();
    }

    public void notifyStartupDone() {
        onStartupDone();
    }

    public void proceedToMain() {
        showMainScreen();
    }
}
