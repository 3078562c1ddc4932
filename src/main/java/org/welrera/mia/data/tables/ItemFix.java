package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Cost and success chance of one equipment upgrade level. */
public final class ItemFix {
    public byte level;  // upgrade level
    public int cost;
    public short chance;  // per 10000

    public ItemFix(DataInputStream in) throws IOException {
        level = in.readByte();
        cost = in.readInt();
        chance = in.readShort();
    }
}
