package org.welrera.mia.game.widget;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

import org.welrera.mia.game.GameState;

/** A 20 x 20 box of a page's grid holding one item (the empty item when the place is free). */
public final class ItemSlot extends Screen {
    private GameState item;

    public ItemSlot(GameState item, int x, int y) {
        super(x, y, 20, 20);
        this.item = item;
    }

    public GameState getItem() {
        return item;
    }

    public void setItem(GameState item) {
        this.item = item;
    }

    /** A framed box with the item's first letter: light for an item, yellow for an upgraded one. */
    public void paint(Graphics2 g) {
        g.setColor(0x303a5c);
        g.fillRect(getX(), getY(), 20, 20);
        g.setColor(0x8090c0);
        g.drawRect(getX(), getY(), 19, 19);
        if (!item.isEmpty()) {
            g.setFont(Fonts.defaultFont);
            g.setColor(item.getDisplayName().indexOf('+') > 0 ? 0xffe060 : 0xffffff);
            g.drawString(item.getDisplayName().substring(0, 1), getX() + 10, getY() + 10, 1 | 2);
        }
    }
}
