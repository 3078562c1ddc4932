package org.welrera.mia.screen;

import game.engine.core.gfx.Graphics2;
import game.engine.core.util.ResourceLoader;

import javax.microedition.lcdui.Image;

import org.welrera.mia.credits.TextBox;

/**
 * A speaker's portrait over a text panel at the bottom of the screen. The panel slides up (state
 * 0), is open (state 1) and closes (state 2). Fire or the left soft key shows the rest of a text
 * still typing; the dialog takes every key while open.
 */
public class NpcDialog extends BaseScreen {
    private static final int PANEL_HEIGHT = 136;
    private final TextBox talk;
    private final Image portrait;
    private final int portraitSide;
    private int state;
    private int offset = PANEL_HEIGHT;

    /**
     * A dialog of the speaker of that kind and index ("npc" 0-7, 8 the merchant; "hero"), whose
     * portrait stands at the left (side 0) or right.
     */
    public NpcDialog(String kind, int index, String text, int x, int y, int width, int height, int side) {
        setBounds(x, y, width, height);
        portrait = ResourceLoader.loadImage(kind + "-" + index + ".png");
        portraitSide = side;
        talk = new TextBox(0, height - PANEL_HEIGHT, width, PANEL_HEIGHT);
        talk.setReadFrames(0);
        talk.setText(text);
        add(talk);
    }

    public final TextBox getTalk() {
        return talk;
    }

    public final int getState() {
        return state;
    }

    public final boolean isTextComplete() {
        return talk.isTyped();
    }

    public void close() {
        state = 2;
        super.close();
    }

    public void update() {
        if (state == 0 && (offset -= 24) <= 0) {
            offset = 0;
            state = 1;
        }
        super.update();
    }

    public void paint(Graphics2 g) {
        g.translate(0, offset);
        int top = getY() + getHeight() - PANEL_HEIGHT;
        g.drawImage(portrait, portraitSide == 0 ? getX() + 4 : getX() + getWidth() - 4, top, portraitSide == 0 ? 36 : 40);
        g.setColor(0x1c2440);
        g.fillRect(getX(), top, getWidth(), PANEL_HEIGHT);
        g.setColor(0xc8eafa);
        g.drawRect(getX(), top, getWidth() - 1, PANEL_HEIGHT - 1);
        super.paint(g);
        g.translate(0, -offset);
    }

    public boolean handleKey(int type, int key) {
        if (type == 1 && (key == 16 || key == 32 || key == 16384) && !talk.isTyped()) {
            talk.showAll();
        }
        return true;
    }
}
