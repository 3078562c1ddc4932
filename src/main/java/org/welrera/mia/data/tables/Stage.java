package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** One stage: its name, map and number of levels. */
public final class Stage {
    public short id;
    public String name;
    public short mapId;
    public byte levelCount;

    public Stage(DataInputStream in) throws IOException {
        id = in.readShort();
        name = in.readUTF();
        mapId = in.readShort();
        levelCount = in.readByte();
    }
}
