package org.welrera.mia.shop;

import game.engine.core.gfx.Graphics2;

import org.welrera.mia.screen.BaseScreen;

/**
 * A page over the scene. Mode 1 darkens the scene below. Closing hides and disables the page but
 * leaves it in its scene, where what it opened still reaches the scene through it.
 */
public class OverlayPage extends BaseScreen {
    private byte mode;

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void close() {
        setVisible(false);
        setEnabled(false);
    }

    /** Called every frame: a page opens what follows it here once it is ready. */
    public void openDialog() {
    }

    public void update() {
        super.update();
        openDialog();
    }

    public void paint(Graphics2 g) {
        if (mode == 1) {
            g.setColor(0x000000);
            for (int y = getY(); y < getY() + getHeight(); y += 2) {
                g.drawLine(getX(), y, getX() + getWidth(), y);
            }
        }
        super.paint(g);
    }

    public boolean handleKey(int type, int key) {
        super.handleKey(type, key);
        return true;
    }
}
