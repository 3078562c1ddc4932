package game.engine.core.util;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The background tune (/res/music.mid, looped). A volume above 0 plays it; a phone that cannot
 * play it stays silent and the game goes on.
 */
public final class MusicPlayer {
    private static Player player;
    private static int volume;

    private MusicPlayer() {
    }

    public static int getVolume() {
        return volume;
    }

    public static void setVolume(int level) {
        volume = level;
        if (level <= 0) {
            stop();
            return;
        }
        try {
            if (player == null) {
                InputStream in = MusicPlayer.class.getResourceAsStream("/res/music.mid");
                player = Manager.createPlayer(in, "audio/midi");
                player.realize();
                player.setLoopCount(-1);
            }
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(level);
            }
            player.start();
        } catch (Throwable e) {
            player = null;
        }
    }

    public static void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Throwable e) {
            player = null;
        }
    }

    /** Plays on after a stop when the volume is above 0. */
    public static void resume() {
        if (volume > 0) {
            setVolume(volume);
        }
    }
}
