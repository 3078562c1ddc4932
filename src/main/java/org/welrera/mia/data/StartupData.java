package org.welrera.mia.data;

import game.engine.core.util.MusicPlayer;
import game.engine.core.util.Storage;

import org.welrera.mia.GameSettings;

/** The player's settings, kept in the record store "settings" between starts. */
public final class StartupData {
    private StartupData() {
    }

    /** Restores the saved settings; music turned off there stays off. */
    public static void load() throws Exception {
        byte[] record = Storage.read("settings");
        if (record != null) {
            GameSettings.simpleTitle = record[1] != 0;
            if (record[0] == 0) {
                MusicPlayer.setVolume(0);
            }
        }
    }

    /** Keeps the music setting and the title to show from the next start on. */
    public static void save(boolean simpleTitle) throws Exception {
        Storage.write("settings", new byte[] { (byte) (MusicPlayer.getVolume() > 0 ? 1 : 0), (byte) (simpleTitle ? 1 : 0) });
    }
}
