package org.welrera.mia.screen;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;
import game.engine.core.ui.Menu;

/**
 * A window of the game: its parts, and the soft-key labels drawn bottom left (yes, continue)
 * and bottom right (no, back). Style 1 draws a dark bar under the labels.
 */
public class BaseScreen extends Group {
    private String leftSoftKey;
    private String rightSoftKey;
    private byte style;

    public void setSoftKeys(String left, String right) {
        leftSoftKey = left;
        rightSoftKey = right;
    }

    public void setStyle(byte style) {
        this.style = style;
    }

    /** A command chosen in a menu opened from this window. */
    public void onAction(Menu menu, String action) {
    }

    /** Closes the window. */
    public void close() {
        setAlive(false);
    }

    public void paint(Graphics2 g) {
        super.paint(g);
        int bottom = getY() + getHeight();
        if (style == 1) {
            g.setColor(0x202030);
            g.fillRect(getX(), bottom - 20, getWidth(), 20);
        }
        g.setColor(0xffffff);
        g.drawString(leftSoftKey, getX() + 2, bottom - 2, 36);
        g.drawString(rightSoftKey, getX() + getWidth() - 2, bottom - 2, 40);
    }
}
