package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** One task step: who speaks, what is said, and an optional actor move. */
public final class MissionDialog {
    public short id;
    public String actorKind;  // "npc", "hero" or "merchant"
    public byte actorIndex;
    public String image;
    public String text;
    public byte actorId;  // actor to move: -1 none, 0-7 an NPC, 8 the merchant, 9 the hero
    public short targetX;  // tile to move to
    public short targetY;  // tile to move to

    public MissionDialog(DataInputStream in) throws IOException {
        id = in.readShort();
        actorKind = in.readUTF();
        actorIndex = in.readByte();
        image = in.readUTF();
        text = in.readUTF();
        actorId = in.readByte();
        targetX = in.readShort();
        targetY = in.readShort();
    }
}
