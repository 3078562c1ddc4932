package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.util.Storage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The game's settings. The player chooses music and the simple title on the settings screen (the
 * title is kept by StartupData); the others come from the MIDlet's application properties.
 */
public final class GameSettings {
    public static boolean simpleTitle;
    private static boolean qwertyKeyboard;
    private static boolean confirmPurchases;

    private GameSettings() {
    }

    /** Reads the settings that are not the player's choice from the application properties. */
    public static void loadProperties() {
        qwertyKeyboard = "true".equals(property("Mia-Qwerty-Keyboard"));
        confirmPurchases = "true".equals(property("Mia-Purchases"));
    }

    static String property(String name) {
        GameCanvas canvas = GameCanvas.getInstance();
        return canvas == null ? null : canvas.getHost().getMidlet().getAppProperty(name);
    }

    public static boolean isSimpleTitle() {
        return simpleTitle;
    }

    public static boolean isQwertyKeyboard() {
        return qwertyKeyboard;
    }

    public static boolean isConfirmPurchases() {
        return confirmPurchases;
    }

    /**
     * The next chapter is in the full version: purchase point 7, whose paid flag the payment
     * screen keeps in the record store "mPay" (one int a point).
     */
    public static boolean hasNextChapter() {
        try {
            byte[] points = Storage.read("mPay");
            if (points == null) {
                return false;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(points));
            in.skipBytes(7 * 4);
            return in.readInt() == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
