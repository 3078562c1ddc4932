/*
 * Reads one monster-drop row as three shorts: the monster, the item and the drop chance.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** One item a monster can drop. */
public final class ItemDrop {
    public short monsterId;
    public short itemId;
    /**
     * For example, 2500 means a 25% chance.
     */
    public short chance;  // per 10000

    public ItemDrop(DataInputStream in) throws IOException {
        monsterId = in.readShort();
        itemId = in.readShort();
        chance = in.readShort();
    }
}
