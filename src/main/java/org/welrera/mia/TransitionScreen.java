package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

/**
 * The square wipe. The screen is cut into cells 2 * tileSize wide with a black square in each.
 * A subclass closes over the scene: the squares grow a pixel a frame on each side until the cells
 * are covered, and its startExit decides what comes next. A plain TransitionScreen opens the scene
 * below: it starts covered, its squares shrink away, and startExit removes it.
 */
public class TransitionScreen extends Screen {
    public static int tileSize = 12;
    private final boolean opening = getClass() == TransitionScreen.class;
    private int size = opening ? tileSize : 0;

    /** A wipe; the plain wipe does not use the id its caller gives. */
    public TransitionScreen(int id) {
        setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
    }

    public void update() {
        if (opening ? --size <= 0 : ++size >= tileSize) {
            startExit();
        }
    }

    /** A square of side 2 * size centred in the cell at (x, y). */
    public void drawSquare(Graphics2 g, int x, int y, int size) {
        g.fillRect(x + tileSize - size, y + tileSize - size, size << 1, size << 1);
    }

    /** The wipe is done: a plain transition leaves. */
    public void startExit() {
        setAlive(false);
    }

    public void paint(Graphics2 g) {
        g.setColor(0x000000);
        int cell = tileSize << 1;
        for (int y = getY(); y < getY() + getHeight(); y += cell) {
            for (int x = getX(); x < getX() + getWidth(); x += cell) {
                drawSquare(g, x, y, size);
            }
        }
    }
}
