package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** One task step: who speaks, what is said, and whether the speaker first walks beside an actor. */
public final class MissionDialog {
    public short id;
    public String actorKind;  // "npc" (index 8 the merchant) or "hero"
    public byte actorIndex;
    public String image;
    public String text;
    public byte actorId;  // the speaker walks beside: -1 no one, 0-7 an NPC, 8 the merchant, 9 the hero

    public MissionDialog(DataInputStream in) throws IOException {
        id = in.readShort();
        actorKind = in.readUTF();
        actorIndex = in.readByte();
        image = in.readUTF();
        text = in.readUTF();
        actorId = in.readByte();
    }
}
