package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** A tail text line: an id and the text shown for it. */
public final class TailData {
    public short id;
    public String text;

    public TailData(DataInputStream in) throws IOException {
        id = in.readShort();
        text = in.readUTF();
    }
}
