/*
 * Reads one item's flat stat bonuses as four shorts; GameState scales them by upgrade level, so
 * attack 20 at +3 gives 26.
 */
package org.welrera.mia.data.tables;

import java.io.DataInputStream;
import java.io.IOException;

/** Stat bonuses of one item. */
public final class ItemValue {
    public short itemId;
    public short attack;
    public short defense;
    public short hp;

    public ItemValue(DataInputStream in) throws IOException {
        itemId = in.readShort();
        attack = in.readShort();
        defense = in.readShort();
        hp = in.readShort();
    }
}
