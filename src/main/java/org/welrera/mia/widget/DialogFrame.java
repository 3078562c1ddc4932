package org.welrera.mia.widget;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

/** The background of a dialog: a dark box with a light border. */
public class DialogFrame extends Screen {
    public DialogFrame(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void paint(Graphics2 g) {
        g.setColor(0x1c2440);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0xc8eafa);
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
    }
}
