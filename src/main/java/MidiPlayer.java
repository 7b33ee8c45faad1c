/*
 * Plays a MIDI resource in an endless loop through the MIDP media API. The player is created and
 * realised up front but stays silent until resume; the playing flag tracks the last successful
 * start or stop so pause and resume never repeat an action, and release closes player and stream.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer
{
  private Player player;
  private InputStream midiStream;
  public boolean playing;

  public MidiPlayer(String mid_path)
  {
    try {
        midiStream = getClass().getResourceAsStream(mid_path);

      player = Manager.createPlayer(midiStream, "audio/midi");
      if (player != null)
      {
        // A loop count of -1 repeats playback until stopped.
        player.setLoopCount(-1);
        player.realize();

          playing = false;
      }
    }
    catch (Exception e)
    {
        // If loading fails the player stays null and pause and resume do nothing.
        e.printStackTrace();
    }
  }

  public final void pause() {
    if ((player != null) && (this.playing)) {
      try
      {
        System.out.println("**********pause");
        player.stop();
        playing = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  // when BGM paused, using this 'resume' to start BGM
  public final void resume() {
    if ((player != null) && (!this.playing)) {
      try
      {
        System.out.println("**********statrt");
        this.player.start();
        playing = true;
      }
      catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }

  public final void release() {
    if (player != null) {
      player.close();
      player = null;
    }
    if (midiStream != null) {
      try
      {
        midiStream.close();
        midiStream = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    System.gc();
  }
}
