/*
 * Turns the music on at the prompt, then off and on from the main menu and through hideNotify and
 * showNotify, checking both the playing flag and the Java Sound sequencer.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.sound.midi.Sequencer;

import org.junit.Test;

public class MusicTest {
    /** The Java Sound sequencer behind MidiPlayer's MMAPI player; null when no MIDI line could be opened. */
    static Sequencer sequencer(MidiPlayer music) throws Exception {
        // Reads MidiPlayer's private player field, then that object's own sequencer field, by
        // reflection.
        Field player = MidiPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        Object midi = player.get(music);
        Field sequencer = midi.getClass().getDeclaredField("sequencer");
        sequencer.setAccessible(true);
        return (Sequencer) sequencer.get(midi);
    }

    @Test
    public void promptMenuAndVisibilitySwitchTheMusic() throws Exception {
        LandlordCanvas game = Phone.canvas();
        assertEquals(88, game.screenState);
        Phone.press(game, -6);
        assertEquals(2, game.screenState);
        assertTrue(game.music.playing);
        Sequencer sequencer = sequencer(game.music);
        assertTrue("a real sequencer plays /l.mid", sequencer.isRunning());

        Phone.press(game, -2);
        Phone.press(game, -5);
        assertFalse(game.music.playing);
        assertFalse(sequencer.isRunning());
        Phone.press(game, -5);
        assertTrue(sequencer.isRunning());

        // hideNotify stops the sequencer and the next showNotify starts it again.
        game.showNotify();
        game.hideNotify();
        assertFalse(sequencer.isRunning());
        game.showNotify();
        assertTrue(sequencer.isRunning());
    }
}
