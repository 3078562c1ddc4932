package org.welrera.mia.credits;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;
import game.engine.core.util.TextUtil;

import javax.microedition.lcdui.Image;

/**
 * A text that types out, two characters a frame, a page (as many lines as the box holds) at a
 * time, beside an image: alignment 0 puts the image above the text, 2 at its left, 3 at its
 * right. A typed page stays a while to be read; a box with a reading time then turns to the next
 * page by itself. The last page read, the text is complete. Text markup as in {@link TextUtil}.
 */
public final class TextBox extends Screen {
    private static final int MARGIN = 8;
    private String[] lines = new String[0];
    private String text = "";
    private int page;
    private int pageLines;
    private int pageLength;
    private int shown;
    private int hold;
    private int readFrames = 60;
    private Image image;
    private int alignment;

    public TextBox(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /** How many frames a typed page stays to be read. */
    public void setReadFrames(int frames) {
        readFrames = frames;
    }

    public void setText(String text) {
        this.text = text;
        layout();
    }

    public void setImage(Image image, int alignment) {
        this.image = image;
        this.alignment = alignment;
        layout();
    }

    private void layout() {
        int width = getWidth() - 2 * MARGIN;
        int height = getHeight() - 2 * MARGIN;
        if (image != null && alignment != 0) {
            width -= image.getWidth() + MARGIN;
        } else if (image != null) {
            height -= image.getHeight() + MARGIN;
        }
        lines = TextUtil.wrap(text, Fonts.defaultFont, width);
        pageLines = Math.max(1, height / lineHeight());
        turnTo(0);
    }

    private static int lineHeight() {
        return Fonts.defaultFont.getHeight() + 2;
    }

    private void turnTo(int first) {
        page = first;
        shown = 0;
        hold = readFrames;
        pageLength = 0;
        for (int i = page; i < lines.length && i < page + pageLines; i++) {
            pageLength += TextUtil.drawLine(null, lines[i], 0, 0, 0, 0);
        }
    }

    /** The page shown is typed out. */
    public boolean isTyped() {
        return shown >= pageLength;
    }

    /** The page shown is typed out and another follows. */
    public boolean hasNext() {
        return isTyped() && page + pageLines < lines.length;
    }

    public void advance() {
        turnTo(page + pageLines);
    }

    /** Shows the rest of the page at once. */
    public void showNext() {
        shown = pageLength;
    }

    /** The last page is typed out and has stayed to be read. */
    public boolean isComplete() {
        return isTyped() && hold <= 0 && page + pageLines >= lines.length;
    }

    /** Shows the rest of the page at once; a page all shown turns, or on the last one ends the reading time. */
    public void showAll() {
        if (!isTyped()) {
            showNext();
        } else if (hasNext()) {
            advance();
        } else {
            hold = 0;
        }
    }

    public void update() {
        if (!isTyped()) {
            shown += 2;
        } else if (hold > 0) {
            hold--;
        } else if (readFrames > 0 && hasNext()) {
            advance();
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
        for (int i = page; i < lines.length && i < page + pageLines && left > 0; i++) {
            left -= TextUtil.drawLine(g, lines[i], x, y + (i - page) * lineHeight(), 0xffffff, left);
        }
    }
}
