package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;

/**
 * The game's settings. The player chooses music and the simple title on the settings screen
 * (kept by StartupData); the others come from the MIDlet's application properties.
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
}
