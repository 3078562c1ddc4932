/*
 * Reads one monster's descriptive row from a stream: id, name, image name and kind, in the order
 * the file stores them.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Base description of one monster. */
public final class MonsterBase {
    public short id;
    public String name;
    public String image;
    public byte kind;

    public MonsterBase(DataInputStream in) throws IOException {
        id = in.readShort();
        name = in.readUTF();
        image = in.readUTF();
        kind = in.readByte();
    }
}
