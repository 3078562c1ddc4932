package org.welrera.mia.game;

import game.engine.core.util.Storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.welrera.mia.data.CareerData;

/**
 * The save game, one record in the record store "save" + slot: whether the intro was shown, the
 * hero, the map and the money.
 */
public final class PlayerData {
    private static int slot;
    private static byte[] record;
    private static boolean introShown;
    private static CareerData player = new CareerData();
    private static int mapId;
    private static int money;

    private PlayerData() {
    }

    public static void setSlot(int saveSlot) {
        slot = saveSlot;
    }

    /** Reads the slot's record, if there is one. */
    public static void load() throws Exception {
        record = Storage.read("save" + slot);
    }

    public static boolean hasRecord() {
        return record != null;
    }

    /** Takes the game from the record that load() read. */
    public static void restore() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        introShown = in.readBoolean();
        player = new CareerData(in);
        mapId = in.readShort();
        money = in.readInt();
    }

    /** Writes the game to the slot's record. */
    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(introShown);
            player.write(out);
            out.writeShort(mapId);
            out.writeInt(money);
            record = bytes.toByteArray();
            Storage.write("save" + slot, record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A new game in the town; whether the intro was shown stays. */
    public static void reset() {
        player = new CareerData();
        mapId = 0;
        money = 0;
    }

    /** Gives the hero a career at a tier. */
    public static void initCareer(int career, int tier) {
        player.setCareer((byte) career);
        player.setTier((byte) tier);
    }

    /** The hero. */
    public static CareerData current() {
        return player;
    }

    /** A hero has been created in this game. */
    public static boolean hasCharacter() {
        return player.getName().length() > 0;
    }

    public static void refreshStats() {
        player.refreshStats();
    }

    public static int getMapId() {
        return mapId;
    }

    public static boolean isIntroShown() {
        return introShown;
    }

    /** Marks the intro as shown and saves it. */
    public static void setIntroShown(boolean shown) {
        introShown = shown;
        save();
    }
}
