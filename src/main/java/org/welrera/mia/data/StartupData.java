package org.welrera.mia.data;

import game.engine.core.util.MusicPlayer;

import javax.microedition.rms.RecordStore;

import org.welrera.mia.GameSettings;

/** The player's settings, kept in the record store "settings" between starts. */
public final class StartupData {
    private StartupData() {
    }

    /** Restores the saved settings; music turned off there stays off. */
    public static void load() throws Exception {
        RecordStore store = RecordStore.openRecordStore("settings", true);
        try {
            if (store.getNumRecords() > 0) {
                byte[] record = store.getRecord(1);
                GameSettings.simpleTitle = record[1] != 0;
                if (record[0] == 0) {
                    MusicPlayer.setVolume(0);
                }
            }
        } finally {
            store.closeRecordStore();
        }
    }

    /** Keeps the music setting and the title to show from the next start on. */
    public static void save(boolean simpleTitle) throws Exception {
        byte[] record = { (byte) (MusicPlayer.getVolume() > 0 ? 1 : 0), (byte) (simpleTitle ? 1 : 0) };
        RecordStore store = RecordStore.openRecordStore("settings", true);
        try {
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
