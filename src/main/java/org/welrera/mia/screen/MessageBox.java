/*
 * Wraps the text to the box's inner width and sizes a bordered box to it, 16 pixels in from each
 * side of the canvas and centred vertically. Paint draws each line with the same row spacing the
 * height was computed from.
 */
package org.welrera.mia.screen;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;
import game.engine.core.util.TextUtil;

/** A message in a box over the screen; any soft key or fire closes it. */
public class MessageBox extends Screen {
    private final String[] lines;

    public MessageBox(String text) {
        this(new String[] { text });
    }

    /** One message a line. */
    public MessageBox(String[] texts) {
        int width = GameCanvas.getInstance().getWidth() - 32;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < texts.length; i++) {
            // The texts are joined with "|" between them, so that each message starts a line of
            // its own.
            text.append(i > 0 ? "|" : "").append(texts[i]);
        }
        lines = TextUtil.wrap(text.toString(), Fonts.defaultFont, width - 16);
        // Each line takes the font height plus 2, with 8 pixels of padding above and below; 3
        // lines at font height 14 give 3 * 16 + 16 = 64.
        int height = lines.length * (Fonts.defaultFont.getHeight() + 2) + 16;
        setBounds(16, (GameCanvas.getInstance().getHeight() - height) >> 1, width, height);
    }

    public void paint(Graphics2 g) {
        g.setColor(0x1c2440);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0xc8eafa);
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
        for (int i = 0; i < lines.length; i++) {
            TextUtil.drawLine(g, lines[i], getX() + 8, getY() + 8 + i * (Fonts.defaultFont.getHeight() + 2), 0xffffff, -1);
        }
    }

    public boolean handleKey(int type, int key) {
        if (type == 1 && (key == 16 || key == 32 || key == 64 || key == 16384)) {
            setAlive(false);
        }
        return true;
    }
}
