package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Base stats and per-level growth of one hero career at one tier. */
public final class HeroBase {
    public byte career;  // 0 long-range, 1 melee
    public byte tier;  // 0 base, 1 and 2 the advanced careers
    public String name;
    public short hp;
    public short attack;
    public short defense;
    public short hpPerLevel;
    public short attackPerLevel;
    public short defensePerLevel;

    public HeroBase(DataInputStream in) throws IOException {
        career = in.readByte();
        tier = in.readByte();
        name = in.readUTF();
        hp = in.readShort();
        attack = in.readShort();
        defense = in.readShort();
        hpPerLevel = in.readShort();
        attackPerLevel = in.readShort();
        defensePerLevel = in.readShort();
    }
}
