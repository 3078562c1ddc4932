package org.welrera.mia.widget;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

/** The backdrop of a page: dark bands from top to bottom. */
public final class Backdrop extends Screen {
    public Backdrop(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void paint(Graphics2 g) {
        for (int i = 0; i < 8; i++) {
            g.setColor(0x101828 + 0x020304 * i);
            g.fillRect(getX(), getY() + getHeight() * i / 8, getWidth(), getHeight() / 8 + 1);
        }
    }
}
