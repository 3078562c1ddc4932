package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** One monster group met on one level of a stage. */
public final class Battle {
    public short id;
    public short stageId;
    public byte level;
    public short monsterId;
    public byte count;

    public Battle(DataInputStream in) throws IOException {
        id = in.readShort();
        stageId = in.readShort();
        level = in.readByte();
        monsterId = in.readShort();
        count = in.readByte();
    }
}
