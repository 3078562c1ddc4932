package org.welrera.mia.data;

import org.welrera.mia.GameSettings;

/** The settings the distributor gives in the application properties. */
public final class NetworkData {
    private NetworkData() {
    }

    public static void load() {
        GameSettings.loadProperties();
    }
}
