/*
 * Plays one MIDI or AMR resource at a time through the shared currentPlayer. playTrack keeps the
 * running player when the same track name is requested again; otherwise it stops that player and
 * builds a new one with createPlayer. playTrack and stopPlayback lock on the same string literal,
 * so they don't interleave. Volume comes from settings[0] in steps of 33.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{

    public static Player currentPlayer = null;

    private static String currentTrack = "";

    public SoundManager()
    {
    }

    /**
     * Plays the named MIDI resource once.
     */
    public static void playMusic(String name)
    {
        playTrack(name, 1, (byte)0);
    }

    /**
     * Plays the named AMR resource once.
     */
    public static void playSound(String name)
    {
        playTrack(name, 1, (byte)1);
    }

    public static void playTrack(String name, int loops, byte type)
    {
        synchronized ("main_menu_bg") {
            // Integer division gives a level of 33 per full 11 of settings[0]; for example, 25
            // gives 66. Below 11 the level is 0, and nothing plays or changes.
            if((GameResources.settings[0] / 11) * 33 <= 0)
                return;
            // A new player is built only when the name differs or none exists. Otherwise the
            // current player is restarted at the new volume.
            if(!currentTrack.equals(name) || currentPlayer == null)
            {
                stopPlayback();
                currentPlayer = createPlayer(name, loops, type);
                currentTrack = name;
            }
            if(currentPlayer != null)
                try
                {
                    VolumeControl volumeControl = (VolumeControl)currentPlayer.getControl("VolumeControl");
                    volumeControl.setLevel((GameResources.settings[0] / 11) * 33);
                    currentPlayer.start();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    public static void stopPlayback()
    {
        synchronized ("main_menu_bg") {
            if(currentPlayer != null)
                try
                {
                    // currentPlayer becomes null only if stop, deallocate and close all succeed.
                    currentPlayer.stop();
                    currentPlayer.deallocate();
                    currentPlayer.close();
                    currentPlayer = null;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    public static void setVolume(int volume)
    {
        if(currentPlayer != null)
        {
            VolumeControl volumeControl = (VolumeControl)currentPlayer.getControl("VolumeControl");
            // Uses the same formula as playTrack; for example, 33 gives 99.
            volumeControl.setLevel((volume / 11) * 33);
        }
    }

    private static Player createPlayer(String name, int loops, byte type)
    {
        Player result = null;
        String extension = ".mid";
        String mime = "audio/midi";
        // Type 1 selects AMR; any other type loads MIDI.
        if(type == 1)
        {
            extension = ".amr";
            mime = "audio/amr";
        }
        try
        {
            java.io.InputStream is = GameMidlet.instance.getClass().getResourceAsStream(
                (new StringBuffer()).append("/").append(name).append(extension).toString()
                );
            result = Manager.createPlayer(is, mime);
            if(result != null)
            {
                // Realizing and prefetching here readies the player, so playTrack can start it at
                // once.
                result.setLoopCount(loops);
                result.realize();
                result.prefetch();
            }
            is.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
