package org.welrera.mia;

import game.engine.core.gfx.Graphics2;

import org.welrera.mia.credits.CreditsScene;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.screen.Game;

/**
 * The scene of one map and the game running on it; the save follows the hero to the map. Without
 * a hero it starts a new game: the intro once, then creation.
 */
public class GameWorld extends GameScreen {
    public GameWorld(int mapId) {
        if (PlayerData.hasCharacter()) {
            PlayerData.setMapId(mapId);
            PlayerData.save();
            add(new Game(mapId));
        }
    }

    public final void tick() {
        if (!PlayerData.hasCharacter() && getDialog() == null) {
            show(PlayerData.isIntroShown() ? new SquareTransition(new LoadScene(-1, 0)) : new CreditsScene());
        }
    }

    public final void paint(Graphics2 g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
