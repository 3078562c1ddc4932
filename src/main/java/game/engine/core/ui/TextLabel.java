package game.engine.core.ui;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.util.TextUtil;

/**
 * A text: one line at an anchor point, in a colour, outlined when asked; or, made with a width
 * and height, a block that wraps its text (with the markup of {@link TextUtil}) inside that box.
 */
public class TextLabel extends Screen {
    private String text;
    private int outlineColor;
    private int color;
    private boolean outlined;
    private boolean block;
    private String[] lines;

    public TextLabel(String text, int x, int y, int anchor, int outlineColor, int color, boolean outlined) {
        this.outlineColor = outlineColor;
        this.color = color;
        this.outlined = outlined;
        setAnchor(anchor);
        setText(text);
        setPosition(x, y);
    }

    public TextLabel(String text, int width, int height) {
        this.color = 0xFFFFFF;
        this.block = true;
        setSize(width, height);
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        if (block) {
            lines = TextUtil.wrap(this.text, Fonts.defaultFont, getWidth());
        } else {
            setSize(Fonts.defaultFont.stringWidth(this.text), Fonts.defaultFont.getHeight());
        }
    }

    public void paint(Graphics2 g) {
        if (block) {
            int lineHeight = Fonts.defaultFont.getHeight() + 2;
            for (int i = 0; i < lines.length && (i + 1) * lineHeight <= getHeight(); i++) {
                TextUtil.drawLine(g, lines[i], getLeft(), getTop() + i * lineHeight, color, -1);
            }
        } else if (outlined) {
            g.drawOutlinedString(text, getX(), getY(), getAnchor(), outlineColor, color);
        } else {
            g.setColor(color);
            g.drawString(text, getX(), getY(), getAnchor());
        }
    }
}
