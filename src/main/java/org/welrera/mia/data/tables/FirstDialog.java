/*
 * Reads one row of the town NPC table from a stream, field by field in the order the file stores
 * them.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** An NPC of the town with its greeting. */
public final class FirstDialog {
    public byte npc;
    public String name;
    public String image;
    public String quote;

    /**
     * Read order must match the file, since a byte and three UTF strings follow each other.
     */
    public FirstDialog(DataInputStream in) throws IOException {
        npc = in.readByte();
        name = in.readUTF();
        image = in.readUTF();
        quote = in.readUTF();
    }
}
