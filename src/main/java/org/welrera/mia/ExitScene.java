package org.welrera.mia;

/** Leaving town through the gate: the first stage's map. */
public final class ExitScene extends GameWorld {
    public ExitScene() {
        super(org.welrera.mia.data.GameData.stages[0].mapId);
    }
}
