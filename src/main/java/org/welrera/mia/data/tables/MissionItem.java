/*
 * Reads one reward row; PlayerData.grantReward pays every row with the matching reward number: the
 * item when itemId is non-negative, plus money and experience.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** A task reward (reward numbers 1..12). */
public final class MissionItem {
    public byte reward;  // 1..12
    public short itemId;
    public int money;
    public short exp;

    public MissionItem(DataInputStream in) throws IOException {
        reward = in.readByte();
        itemId = in.readShort();
        money = in.readInt();
        exp = in.readShort();
    }
}
