package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** One task and the range of its steps. */
public final class MissionProcess {
    public short id;
    public String name;
    public byte npc;  // the NPC holding its next step
    public short firstStep;
    public short lastStep;

    public MissionProcess(DataInputStream in) throws IOException {
        id = in.readShort();
        name = in.readUTF();
        npc = in.readByte();
        firstStep = in.readShort();
        lastStep = in.readShort();
    }
}
