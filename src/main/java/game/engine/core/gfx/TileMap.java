package game.engine.core.gfx;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A map of square tiles. Read from the maps file: the tile set image name (readUTF), the tile
 * size (a byte), columns and rows (shorts), then one byte a tile, row by row: the tile's index in
 * the tile set, whose tiles lie side by side.
 */
public final class TileMap {
    public final String tileSetName;
    public final int tileSize;
    public final int columns;
    public final int rows;
    public final byte[] tiles;
    public Image tileSet;

    public TileMap(DataInputStream in) throws IOException {
        tileSetName = in.readUTF();
        tileSize = in.readByte();
        columns = in.readShort();
        rows = in.readShort();
        tiles = new byte[columns * rows];
        in.readFully(tiles);
    }

    public int getTile(int column, int row) {
        return tiles[row * columns + column];
    }

    /** Draws the tiles that fall inside the clip, with the map's top left corner at (x, y). */
    public void paint(Graphics2 g, int x, int y) {
        int first = Math.max(0, (g.getClipX() - x) / tileSize);
        int last = Math.min(columns - 1, (g.getClipX() + g.getClipWidth() - x) / tileSize);
        int top = Math.max(0, (g.getClipY() - y) / tileSize);
        int bottom = Math.min(rows - 1, (g.getClipY() + g.getClipHeight() - y) / tileSize);
        for (int r = top; r <= bottom; r++) {
            for (int c = first; c <= last; c++) {
                g.drawRegion(tileSet, getTile(c, r) * tileSize, 0, tileSize, tileSize, 0, x + c * tileSize, y + r * tileSize, 20);
            }
        }
    }
}
