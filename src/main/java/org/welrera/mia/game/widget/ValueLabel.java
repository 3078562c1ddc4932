package org.welrera.mia.game.widget;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;
import game.engine.core.ui.TextLabel;

/** A caption and a number on one line whose bottom left corner is at (x, y), e.g. "Giá: 40". */
public class ValueLabel extends Screen {
    private final String caption;
    private final TextLabel label;

    public ValueLabel(String caption, int value, int x, int y) {
        super(x, y, 0, Fonts.defaultFont.getHeight());
        setAnchor(36);
        this.caption = caption;
        label = new TextLabel(String.valueOf(value), x + Fonts.defaultFont.stringWidth(caption) + 4, y, 36, 0, 0xffe060, false);
    }

    /** The number's text. */
    public TextLabel getLabel() {
        return label;
    }

    public void setValue(int value) {
        label.setText(String.valueOf(value));
    }

    public void paint(Graphics2 g) {
        g.setFont(Fonts.defaultFont);
        g.setColor(0xffffff);
        g.drawString(caption, getX(), getY(), 36);
        label.paint(g);
    }
}
