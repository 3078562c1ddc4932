package org.welrera.mia;

/** Parts of the game the distributor turns on in the application properties. */
public final class GameConfig {
    private GameConfig() {
    }

    /** The super upgrade at the upgrade NPC ("Mia-Super-Enhance: true"). */
    public static boolean hasSuperEnhance() {
        return "true".equals(GameSettings.property("Mia-Super-Enhance"));
    }
}
