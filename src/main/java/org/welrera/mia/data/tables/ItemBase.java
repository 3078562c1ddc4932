package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Base description of one item. */
public final class ItemBase {
    public short id;
    public String name;
    public byte slot;  // equipment slot 0-5, -1 not equipment
    public byte job;  // -1 any
    public byte level;  // level requirement
    public int price;
    public byte tier;
    public byte kind;  // 0 shop item, 1 treasure, 2 quest/occupation item

    public ItemBase(DataInputStream in) throws IOException {
        id = in.readShort();
        name = in.readUTF();
        slot = in.readByte();
        job = in.readByte();
        level = in.readByte();
        price = in.readInt();
        tier = in.readByte();
        kind = in.readByte();
    }
}
