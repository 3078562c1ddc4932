package game.engine.core.gfx;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing surface handed to every paint hook: MIDP Graphics with anchors that may use
 * VCENTER for text, outlined text and transformed images.
 */
public final class Graphics2 {
    private final Graphics g;

    public Graphics2(Graphics g) {
        this.g = g;
        g.setFont(Fonts.defaultFont);
    }

    public Graphics getGraphics() {
        return g;
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /** Text at an anchor; VCENTER (2) centres the line's height on y. */
    public void drawString(String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= g.getFont().getHeight() >> 1;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        }
        g.drawString(s, x, y, anchor);
    }

    /** Text drawn in fillColor over a one-pixel outline in outlineColor. */
    public void drawOutlinedString(String s, int x, int y, int anchor, int outlineColor, int fillColor) {
        g.setColor(outlineColor);
        drawString(s, x - 1, y, anchor);
        drawString(s, x + 1, y, anchor);
        drawString(s, x, y - 1, anchor);
        drawString(s, x, y + 1, anchor);
        g.setColor(fillColor);
        drawString(s, x, y, anchor);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        }
    }

    /** Part of an image, turned by a MIDP Sprite transform (0 none, 1 rot 180 mirrored, 2 mirrored). */
    public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (img != null) {
            g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        }
    }

    public void setFont(Font font) {
        g.setFont(font);
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void clipRect(int x, int y, int w, int h) {
        g.clipRect(x, y, w, h);
    }

    public int getClipX() {
        return g.getClipX();
    }

    public int getClipY() {
        return g.getClipY();
    }

    public int getClipWidth() {
        return g.getClipWidth();
    }

    public int getClipHeight() {
        return g.getClipHeight();
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }
}
