import static org.junit.Assert.*;

import org.junit.Test;

public class MusicTest {
    @Test
    public void promptMenuAndVisibilitySwitchTheMusic() throws Exception {
        LandlordCanvas game = Phone.canvas();
        assertEquals(88, game.screenState);
        Phone.press(game, -6);
        assertEquals(2, game.screenState);
        assertTrue("a real player started", game.music.playing);

        Phone.press(game, -2);
        Phone.press(game, -5);
        assertFalse(game.music.playing);
        Phone.press(game, -5);
        assertTrue(game.music.playing);

        game.showNotify();
        game.hideNotify();
        assertFalse(game.music.playing);
        game.showNotify();
        assertTrue(game.music.playing);
    }
}
