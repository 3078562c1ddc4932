package org.welrera.mia.game.widget;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

/** The frame around the selected slot of a page; it sits in the panel of that slot. */
public final class ItemCursor extends Screen {
    public ItemCursor() {
        super(0, 0, 24, 24);
    }

    public void moveTo(int x, int y) {
        setPosition(x, y);
    }

    public void paint(Graphics2 g) {
        g.setColor(0xffd040);
        g.drawRect(getX(), getY(), 23, 23);
        g.drawRect(getX() + 1, getY() + 1, 21, 21);
    }
}
