package game.engine.core.ui;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;

/**
 * A framed list of labels: up and down move the selection, fire or the left soft key runs the
 * selected label's command, the right soft key closes the menu. A menu takes every key.
 */
public class Menu extends Group {
    private final String[] labels;
    private int selectedIndex;

    public Menu(String[] labels, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.labels = labels;
    }

    /** Runs a command; the menu then closes. */
    protected void handleCommand(String command) {
        setAlive(false);
    }

    /** Fits the menu's height to its labels, one font line and a pixel each plus a margin. */
    public void layout() {
        setSize(getWidth(), labels.length * (Fonts.defaultFont.getHeight() + 1) + 32);
    }

    public void paint(Graphics2 g) {
        int lineHeight = Fonts.defaultFont.getHeight() + 1;
        g.setColor(0x1c2440);
        g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
        g.setColor(0xc8eafa);
        g.drawRect(getLeft(), getTop(), getWidth() - 1, getHeight() - 1);
        for (int i = 0; i < labels.length; i++) {
            int y = getTop() + 16 + i * lineHeight;
            if (i == selectedIndex) {
                g.setColor(0x59c1f1);
                g.fillRect(getLeft() + 2, y, getWidth() - 4, lineHeight);
            }
            g.setColor(0xffffff);
            g.drawString(labels[i], getLeft() + (getWidth() >> 1), y, 17);
        }
        super.paint(g);
    }

    public boolean handleKey(int type, int key) {
        if (type == 1 && labels.length > 0) {
            if (key == 1) {
                selectedIndex = (selectedIndex + labels.length - 1) % labels.length;
            } else if (key == 2) {
                selectedIndex = (selectedIndex + 1) % labels.length;
            } else if (key == 16 || key == 32 || key == 16384) {
                handleCommand(labels[selectedIndex]);
            } else if (key == 64) {
                setAlive(false);
            }
        }
        return true;
    }
}
