/*
 * Reads one set row: its id, name, job and bonus, then a byte count followed by that many item
 * ids.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** An item set: its members and the bonus for wearing them. */
public final class ItemSet {
    public short id;
    public String name;
    public byte job;
    public short bonus;
    public short[] items;

    public ItemSet(DataInputStream in) throws IOException {
        id = in.readShort();
        name = in.readUTF();
        job = in.readByte();
        bonus = in.readShort();
        // A count of 3 reads three more shorts; ItemRules compares these ids with the worn items.
        items = new short[in.readByte()];
        for (int i = 0; i < items.length; i++) {
            items[i] = in.readShort();
        }
    }
}
