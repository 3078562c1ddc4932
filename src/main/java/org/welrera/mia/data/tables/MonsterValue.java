/*
 * Reads one monster's stats at one level as seven fields, so a monster can have one row for each
 * of its levels.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Stats of one monster at one level. */
public final class MonsterValue {
    public short monsterId;
    public byte level;
    public short hp;
    public short attack;
    public short defense;
    /**
     * What defeating it at this level gives, beside the money.
     */
    public short exp;
    public short money;

    public MonsterValue(DataInputStream in) throws IOException {
        monsterId = in.readShort();
        level = in.readByte();
        hp = in.readShort();
        attack = in.readShort();
        defense = in.readShort();
        exp = in.readShort();
        money = in.readShort();
    }
}
