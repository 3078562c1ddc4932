package org.welrera.mia.model;

/** A tile of a map: column x, row y. */
public final class Tile {
    public int x;
    public int y;

    public Tile(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
