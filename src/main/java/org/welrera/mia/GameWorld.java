package org.welrera.mia;

import game.engine.core.gfx.Graphics2;
import game.engine.core.gfx.TileMap;
import game.engine.core.util.ResourceLoader;

/** The scene of one map. */
public final class GameWorld extends GameScreen {
    private final int mapId;

    public GameWorld(int mapId) {
        this.mapId = mapId;
    }

    public final void paint(Graphics2 g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        TileMap map = ResourceLoader.maps[mapId];
        map.paint(g, (getWidth() - map.columns * map.tileSize) >> 1, (getHeight() - map.rows * map.tileSize) >> 1);
        super.paint(g);
    }
}
