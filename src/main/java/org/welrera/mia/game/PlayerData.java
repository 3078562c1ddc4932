package org.welrera.mia.game;

import game.engine.core.util.Storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The save game, one record in the record store "save" + slot: the hero's name, gender, career,
 * base career, level and experience, the map, the money and whether the intro was shown.
 */
public final class PlayerData {
    private static int slot;
    private static byte[] record;
    private static String name = "";
    private static byte gender;
    private static byte career;
    private static byte baseCareer;
    private static int level = 1;
    private static int experience;
    private static int mapId;
    private static int money;
    private static boolean introShown;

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
        name = in.readUTF();
        gender = in.readByte();
        career = in.readByte();
        baseCareer = in.readByte();
        level = in.readShort();
        experience = in.readInt();
        mapId = in.readShort();
        money = in.readInt();
        introShown = in.readBoolean();
    }

    /** Writes the game to the slot's record. */
    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(name);
            out.writeByte(gender);
            out.writeByte(career);
            out.writeByte(baseCareer);
            out.writeShort(level);
            out.writeInt(experience);
            out.writeShort(mapId);
            out.writeInt(money);
            out.writeBoolean(introShown);
            record = bytes.toByteArray();
            Storage.write("save" + slot, record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getMapId() {
        return mapId;
    }
}
