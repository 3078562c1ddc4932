/*
 * Checks three rules the screens rest on, on the phone that MidpTestSupport sets up. Device key
 * codes become single engine key bits. TextUtil.wrap splits marked-up text into lines and carries
 * a colour across a wrap. A table cut short makes the loading throw.
 */
package org.welrera.mia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import game.engine.core.gfx.Fonts;
import game.engine.core.util.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the screens rest on: key mapping, text markup, reading the tables. */
public class EngineRulesTest {
    @BeforeClass
    public static void phone() throws Exception {
        MidpTestSupport.start();
    }

    @Test
    public void deviceKeysBecomeTheEngineKeyBits() {
        // Seven negative device codes and eight phone keys, each paired by position with the bit
        // below it: -7, the right soft key, becomes 64, and -5 becomes 16.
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
        // A colour cut by the wrap is closed at the end of the first line and opened again at the
        // start of the next.
        assertEquals("plain |cff0000red |", lines[0]);
        assertEquals("|cff0000words |", lines[1]);
    }

    /** A table cut short, laid over the shipped one on the test classpath, stops the loading at the tables' step. */
    @Test
    public void aTableTooShortFailsTheLoadingStep() throws Exception {
        InputStream in = LoadingScreen.class.getResourceAsStream("/res/herobase.dat");
        byte[] all = new byte[4096];
        int n = in.read(all);
        in.close();
        File table = new File(new File(EngineRulesTest.class.getResource("/").toURI()), "res/herobase.dat");
        table.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(table);
        // Writes what was read, less its last three bytes, at the root of the test classpath where
        // the loading reads its tables.
        out.write(all, 0, n - 3);
        out.close();
        try {
            MidpTestSupport.load();
            fail("the loading went on");
        } catch (RuntimeException e) {
            assertEquals("4 Created failure", e.getMessage());
        } finally {
            // Runs whether the test passes or fails, so later loads in this JVM read the full
            // table again.
            table.delete();
        }
    }
}
