/*
 * Reads one skill row from a stream and prices the skill's levels linearly from a base cost and a
 * step.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Description of one skill. */
public final class SkillData {
    public short id;
    public String name;
    public byte job;
    public byte tier;
    public byte maxLevel;
    public byte requiredLevel;
    public short prerequisite;  // -1 none
    public boolean bindable;
    public boolean active;
    public short baseCost;
    public short costStep;

    public SkillData(DataInputStream in) throws IOException {
        id = in.readShort();
        name = in.readUTF();
        job = in.readByte();
        tier = in.readByte();
        maxLevel = in.readByte();
        requiredLevel = in.readByte();
        prerequisite = in.readShort();
        bindable = in.readBoolean();
        active = in.readBoolean();
        baseCost = in.readShort();
        costStep = in.readShort();
    }

    /** Returns the cost of the skill at the given level. */
    public final int costForLevel(int level) {
        // With base 10 and step 5, level 1 costs 15 and level 2 costs 20, so
        // PlayerData.forgetSkills refunds 35 for a skill learned to level 2.
        return baseCost + costStep * level;
    }
}
