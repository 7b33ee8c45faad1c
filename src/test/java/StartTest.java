/*
 * Starts SK_MIDlet through the emulator's own class loader, waits for the splash to give way to
 * LandlordCanvas, and checks that a pause and restart keep the same MIDlet, screen and game
 * thread; also checks that a logo with one flipped bit is refused.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {
    @Test
    public void splashHandsOverToTheGameInTheInstrumentingClassLoader() throws Exception {
        Headless.main(new String[]{"--appclasspath", "target/classes", "SK_MIDlet"});
        Displayable current = null;
        // Polls for at most 300 × 100 ms, 30 seconds, for the canvas to become current.
        for (int i = 0; i < 300; i++) {
            if (MIDletBridge.getCurrentMIDlet() != null) {
                current = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
                if (current != null && current.getClass().getName().equals("LandlordCanvas")) {
                    break;
                }
            }
            Thread.sleep(100);
        }
        assertNotNull(current);
        assertEquals("LandlordCanvas", current.getClass().getName());
        // A different loader shows the game was loaded from target/classes by the emulator, not
        // from the test class path.
        assertNotSame(getClass().getClassLoader(), current.getClass().getClassLoader());

        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // The canvas class belongs to another loader, so its public static gameThread is read by
        // reflection.
        Field loop = current.getClass().getField("gameThread");
        Object thread = loop.get(null);
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertSame("a pause keeps the game", midlet, MIDletBridge.getCurrentMIDlet());
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(current, Display.getDisplay(midlet).getCurrent());
        assertSame("one game loop after resuming", thread, loop.get(null));
    }

    @Test
    public void damagedLogoIsRefused() throws Exception {
        Phone.boot();
        InputStream in = getClass().getResourceAsStream("/splash.bin");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            bytes.write(b);
        }
        byte[] logo = bytes.toByteArray();
        SplashScreen splash = new SplashScreen();
        byte[] png = splash.readAndDecrypt(new ByteArrayInputStream(logo));
        // Byte 1 of a PNG signature is 'P'; after one bit at offset 40 is flipped, readAndDecrypt
        // returns null.
        assertEquals('P', png[1]);
        logo[40] ^= 1;
        assertNull(new SplashScreen().readAndDecrypt(new ByteArrayInputStream(logo)));
    }
}
