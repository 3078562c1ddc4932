package org.welrera.mia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.engine.core.gfx.Fonts;
import game.engine.core.util.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welrera.mia.data.tables.HeroBase;

/** The rules the screens rest on: key mapping, text markup, reading the tables. */
public class EngineRulesTest {
    @BeforeClass
    public static void phone() throws Exception {
        MidpTestSupport.start();
    }

    @Test
    public void deviceKeysBecomeTheEngineKeyBits() {
        int[] codes = { -1, -2, -3, -4, -5, -6, -7, '1', '2', '5', '8', '9', '0', '*', '#' };
        int[] bits = { 1, 2, 4, 8, 16, 32, 64, 1024, 2048, 16384, 131072, 262144, 524288, 1048576, 2097152 };
        for (int i = 0; i < codes.length; i++) {
            assertEquals("code " + codes[i], bits[i], MidpTestSupport.canvas.toKey(codes[i]));
        }
    }

    @Test
    public void markupBreaksLinesAndKeepsColoursAcrossWrapping() {
        assertArrayEquals(new String[] { "a", "b", "", "c" }, TextUtil.wrap("a|b||c", Fonts.defaultFont, 200));
        String text = "plain " + TextUtil.colored("red words here", "ff0000") + " end";
        int narrow = Fonts.defaultFont.stringWidth("plain red ");
        String[] lines = TextUtil.wrap(text, Fonts.defaultFont, narrow);
        assertEquals("plain |cff0000red |", lines[0]);
        assertEquals("|cff0000words |", lines[1]);
    }

    @Test(expected = EOFException.class)
    public void aTableTooShortFailsToRead() throws Exception {
        InputStream in = HeroBase.class.getResourceAsStream("/res/herobase.dat");
        byte[] all = new byte[4096];
        int n = in.read(all);
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(all, 0, n - 3));
        int count = data.readShort();
        for (int i = 0; i < count; i++) {
            new HeroBase(data);
        }
    }
}
