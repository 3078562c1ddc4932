package org.welrera.mia;

import org.welrera.mia.data.GameData;

/** Leaving town through the gate: the first stage's map. */
public final class ExitScene extends GameWorld {
    public ExitScene() {
        super(GameData.stages[0].mapId);
    }
}
