/*
 * Chooses the last main-menu entry (index 4) and expects the next paint to clear
 * SK_MIDlet.instance and the music to stay stopped even after resume.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
    @Test
    public void lastMenuEntryReleasesTheMusicAndEndsTheMidlet() throws Exception {
        LandlordCanvas game = Phone.menu();
        Phone.press(game, -1);
        assertEquals(4, game.startMenuIndex);
        Phone.press(game, -5);
        Phone.paint(game);
        assertNull(SK_MIDlet.instance);
        game.music.resume();
        assertFalse("the player was closed", game.music.playing);
    }
}
