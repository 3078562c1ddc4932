package org.welrera.mia.model;

import game.engine.core.gfx.Graphics2;
import game.engine.core.gfx.TileMap;
import game.engine.core.ui.Screen;

import javax.microedition.lcdui.Image;

/**
 * An actor on a map: the hero, an NPC, the merchant or a monster, standing on a tile. Its
 * position is where its map's top left corner lies and its size is the map's, so it is drawn on
 * its tile of the map placed there.
 */
public class MapActor extends Screen {
    private final TileMap map;
    private final Tile tile;
    private final Image image;

    public MapActor(TileMap map, int column, int row, Image image) {
        this.map = map;
        this.tile = new Tile(column, row);
        this.image = image;
        setSize(map.columns * map.tileSize, map.rows * map.tileSize);
    }

    public final TileMap getMap() {
        return map;
    }

    public final Tile getTile() {
        return tile;
    }

    public final int getTileWidth() {
        return map.tileSize;
    }

    public final int getTileHeight() {
        return map.tileSize;
    }

    public final void moveTo(int column, int row) {
        tile.x = column;
        tile.y = row;
    }

    public void paint(Graphics2 g) {
        drawAt(g, getX(), getY());
    }

    /** Draws the actor on its tile of the map whose corner lies at (x, y). */
    public void drawAt(Graphics2 g, int x, int y) {
        g.drawImage(image, x + tile.x * map.tileSize + (map.tileSize >> 1), y + (tile.y + 1) * map.tileSize, 33);
    }
}
