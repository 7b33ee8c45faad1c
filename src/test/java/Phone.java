import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/** Sets up MicroEmulator's headless phone in this JVM and drives the game as its key handlers do. */
final class Phone {
    static SK_MIDlet midlet;

    /** The device, the record store and an SK_MIDlet, begun behind the splash as it leaves SplashScreen.table. */
    static synchronized SK_MIDlet boot() throws Exception {
        // Booted once per JVM, so the device, the record store and the MIDlet persist across tests
        // and classes.
        if (midlet == null) {
            // The "system" loader loads the game with the tests' classes, so tests can touch its
            // fields directly.
            Headless.main(new String[]{"--appclassloader", "system"});
            // The thread needs a MIDlet context before an SK_MIDlet can be constructed.
            MIDletBridge.setThreadMIDletContext(new MIDletContext());
            midlet = new SK_MIDlet();
            Method advance = SplashScreen.class.getDeclaredMethod("advanceTable");
            advance.setAccessible(true);
            SplashScreen splash = new SplashScreen();
            for (int i = 0; i < 20; i++) {
                advance.invoke(splash);
            }
        }
        return midlet;
    }

    /** The game screen as SK_MIDlet.showMainScreen makes it, loaded up to the music prompt (no game thread). */
    static LandlordCanvas canvas() throws Exception {
        boot();
        LandlordCanvas canvas = new LandlordCanvas();
        // Registered the way showMainScreen would, so code that reaches the canvas through the
        // MIDlet finds this one.
        SK_MIDlet.instance = midlet;
        midlet.mainScreen = canvas;
        // No game thread runs, so the loading frames are stepped by hand until screenState leaves
        // 0.
        while (canvas.screenState == 0) {
            canvas.updateState();
        }
        return canvas;
    }

    /** The main menu, music answered with the right soft key (off). */
    static LandlordCanvas menu() throws Exception {
        LandlordCanvas canvas = canvas();
        press(canvas, -7);
        return canvas;
    }

    /** A key held for one frame of the game loop. */
    static void press(LandlordCanvas canvas, int keyCode) {
        // The key is released only after the frame, so updateState sees it as held.
        canvas.keyPressed(keyCode);
        canvas.updateState();
        canvas.keyReleased(keyCode);
    }

    /** Frames with no key until the round reaches the given state (at most 500). */
    static void runUntil(LandlordCanvas canvas, int gameState) {
        // The cap keeps an unreached state from hanging a test. The state is not checked here.
        for (int i = 0; i < 500 && canvas.gameState != gameState; i++) {
            canvas.updateState();
        }
    }

    /** A new round from the menu, through the rules text, the shuffle and the deal, to the bidding. */
    static LandlordCanvas round() throws Exception {
        LandlordCanvas canvas = menu();
        // The first -5 starts from the menu and the second leaves the rules text.
        press(canvas, -5);
        press(canvas, -5);
        runUntil(canvas, 16);
        return canvas;
    }

    /** A round in which the player bids 3 and leads as the landlord. */
    static LandlordCanvas landlordRound() throws Exception {
        LandlordCanvas canvas = round();
        press(canvas, -5);
        runUntil(canvas, 1);
        return canvas;
    }

    /** Replaces a hand with the given cards (suit*100+rank), kept in order as the game deals them. */
    static void deal(SolitaireTable player, int[] cards) {
        player.ranks.removeAllElements();
        player.suits.removeAllElements();
        for (int i = 0; i < cards.length; i++) {
            // insertCard keeps the game's order, so cursor positions match a dealt hand.
            CardRules.insertCard(player, cards[i]);
        }
    }

    static void paint(LandlordCanvas canvas) {
        // Each paint gets a fresh 240x320 image, so nothing drawn carries over.
        Graphics g = Image.createImage(240, 320).getGraphics();
        canvas.paint(g);
    }
}
