package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Power and mana cost of one skill at one level. */
public final class SkillValue {
    public short skillId;
    public byte level;
    public short power;
    public short manaCost;

    public SkillValue(DataInputStream in) throws IOException {
        skillId = in.readShort();
        level = in.readByte();
        power = in.readShort();
        manaCost = in.readShort();
    }
}
