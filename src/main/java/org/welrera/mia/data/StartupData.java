package org.welrera.mia.data;

import game.engine.core.util.Storage;

import org.welrera.mia.GameSettings;

/** The player's settings that last: the title, kept in the record store "settings" between starts. */
public final class StartupData {
    private StartupData() {
    }

    /** Restores the saved title; the music is the start's prompt's choice. */
    public static void load() throws Exception {
        byte[] record = Storage.read("settings");
        if (record != null) {
            GameSettings.simpleTitle = record[0] != 0;
        }
    }

    /** Keeps the title to show from the next start on. */
    public static void save(boolean simpleTitle) throws Exception {
        Storage.write("settings", new byte[] { (byte) (simpleTitle ? 1 : 0) });
    }
}
