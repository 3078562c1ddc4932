package org.welrera.mia;

import game.engine.core.gfx.Graphics2;
import game.engine.core.gfx.TileMap;
import game.engine.core.util.ResourceLoader;

import org.welrera.mia.credits.CreditsScene;
import org.welrera.mia.game.PlayerData;

/** The scene of one map. Without a hero it starts a new game: the intro once, then creation. */
public final class GameWorld extends GameScreen {
    private final int mapId;

    public GameWorld(int mapId) {
        this.mapId = mapId;
    }

    public final void tick() {
        if (!PlayerData.hasCharacter() && getDialog() == null) {
            show(PlayerData.isIntroShown() ? new SquareTransition(new LoadScene(-1, 0)) : (game.engine.core.ui.Screen) new CreditsScene());
        }
    }

    public final void paint(Graphics2 g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        TileMap map = ResourceLoader.maps[mapId];
        map.paint(g, (getWidth() - map.columns * map.tileSize) >> 1, (getHeight() - map.rows * map.tileSize) >> 1);
        super.paint(g);
    }
}
