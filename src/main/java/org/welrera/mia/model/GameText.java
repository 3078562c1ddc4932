package org.welrera.mia.model;

import org.welrera.mia.data.GameData;

/** The game's names looked up by table and id: "npc" gives the town's NPC names. */
public final class GameText {
    private GameText() {
    }

    public static String lookup(String table, int id) {
        if ("npc".equals(table) && id >= 0 && id < GameData.firstDialogs.length) {
            return GameData.firstDialogs[id].name;
        }
        return "";
    }
}
