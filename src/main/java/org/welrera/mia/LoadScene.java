package org.welrera.mia;

import org.welrera.mia.creation.CharacterCreationScreen;
import org.welrera.mia.game.PlayerData;

/** Opens a save slot's game; map -1 is a new game, which starts with character creation. */
public final class LoadScene extends GameScreen {
    public LoadScene(int mapId, int slot) {
        PlayerData.setSlot(slot);
        show(mapId < 0 ? new CharacterCreationScreen() : new SquareTransition(new GameWorld(mapId)));
    }
}
