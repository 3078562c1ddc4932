package org.welrera.mia.credits;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;
import game.engine.core.util.TextUtil;

import javax.microedition.lcdui.Image;

/**
 * A text that types out, two characters a frame, beside an image: alignment 0 puts the image
 * above the text, 2 at its left, 3 at its right. Once all is shown the text stays for a while
 * to be read, then it is complete. Text markup as in {@link TextUtil}.
 */
public final class TextBox extends Screen {
    private static final int MARGIN = 8;
    private String[] lines = new String[0];
    private String text = "";
    private int length;
    private int shown;
    private int hold;
    private int readFrames = 60;
    private Image image;
    private int alignment;

    public TextBox(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /** How many frames a shown text stays before it is complete. */
    public void setReadFrames(int frames) {
        readFrames = frames;
    }

    public void setText(String text) {
        this.text = text;
        shown = 0;
        hold = readFrames;
        layout();
    }

    public void setImage(Image image, int alignment) {
        this.image = image;
        this.alignment = alignment;
        layout();
    }

    private void layout() {
        int width = getWidth() - 2 * MARGIN;
        if (image != null && alignment != 0) {
            width -= image.getWidth() + MARGIN;
        }
        lines = TextUtil.wrap(text, Fonts.defaultFont, width);
        length = 0;
        for (int i = 0; i < lines.length; i++) {
            length += TextUtil.drawLine(null, lines[i], 0, 0, 0, 0);
        }
    }

    /** All of the text is shown and has stayed to be read. */
    public boolean isComplete() {
        return shown >= length && hold <= 0;
    }

    public boolean isTyped() {
        return shown >= length;
    }

    /** Shows the rest of the text at once; when all is shown already, ends the reading time. */
    public void showAll() {
        if (shown >= length) {
            hold = 0;
        }
        shown = length;
    }

    public void update() {
        if (shown < length) {
            shown += 2;
        } else if (hold > 0) {
            hold--;
        }
    }

    public void paint(Graphics2 g) {
        int x = getX() + MARGIN;
        int y = getY() + MARGIN;
        if (image != null) {
            if (alignment == 0) {
                g.drawImage(image, getX() + (getWidth() >> 1), y, 17);
                y += image.getHeight() + MARGIN;
            } else if (alignment == 2) {
                g.drawImage(image, x, y, 20);
                x += image.getWidth() + MARGIN;
            } else {
                g.drawImage(image, getX() + getWidth() - MARGIN, y, 24);
            }
        }
        int left = shown;
        int lineHeight = Fonts.defaultFont.getHeight() + 2;
        for (int i = 0; i < lines.length && left > 0; i++) {
            left -= TextUtil.drawLine(g, lines[i], x, y + i * lineHeight, 0xffffff, left);
        }
    }
}
