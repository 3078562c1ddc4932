package org.welrera.mia.screen;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.TextLabel;
import game.engine.core.util.ResourceLoader;

import javax.microedition.lcdui.Image;

import org.welrera.mia.credits.TextBox;
import org.welrera.mia.data.tables.MissionDialog;

/**
 * A speaker's portrait over a text panel at the bottom of the screen. The panel slides up (state
 * 0), is open (state 1) and closes (state 2). Fire or the left soft key shows the rest of a text
 * still typing; the dialog takes every key while open. A task's dialog has next and back buttons.
 */
public class NpcDialog extends BaseScreen {
    private static final int PANEL_HEIGHT = 136;
    private final TextBox talk;
    private final Avatar avatar;
    private DialogButton nextButton;
    private DialogButton prevButton;
    private int state;
    private int offset = PANEL_HEIGHT;

    /**
     * A dialog of the speaker of that kind and index ("npc" 0-7, 8 the merchant; "hero"), whose
     * portrait stands at the left (side 0) or right.
     */
    public NpcDialog(String kind, int index, String text, int x, int y, int width, int height, int side) {
        this(ResourceLoader.loadImage(kind + "-" + index + ".png"), text, x, y, width, height, side);
    }

    /** An NPC's dialog, portrait at the left. */
    public NpcDialog(String kind, int index, String text, int x, int y, int width, int height) {
        this(kind, index, text, x, y, width, height, 0);
    }

    /** A task's dialog, with a portrait and next and back buttons; load() gives it its step. */
    public NpcDialog(String kind, byte index, Image portrait, int x, int y, int width, int height) {
        this(portrait, "", x, y, width, height, 0);
        add(nextButton = new DialogButton("next", 2, height - 2, 36));
        add(prevButton = new DialogButton("back", width - 2, height - 2, 40));
    }

    private NpcDialog(Image portrait, String text, int x, int y, int width, int height, int side) {
        setBounds(x, y, width, height);
        add(avatar = new Avatar(portrait, side == 0 ? 4 : width - 4, height - PANEL_HEIGHT, side == 0 ? 36 : 40));
        talk = new TextBox(0, height - PANEL_HEIGHT, width, PANEL_HEIGHT - 16);
        talk.setReadFrames(0);
        talk.setText(text);
        add(talk);
    }

    /** Shows a task step: its speaker's portrait and its text. */
    public void load(MissionDialog step) {
        avatar.setImage(ResourceLoader.loadImage(step.image));
        talk.setText(step.text);
    }

    public final TextBox getTalk() {
        return talk;
    }

    public final TextLabel getNextButton() {
        return nextButton;
    }

    public final TextLabel getPrevButton() {
        return prevButton;
    }

    public final Avatar getAvatar() {
        return avatar;
    }

    public final int getState() {
        return state;
    }

    public final boolean isTextComplete() {
        return talk.isTyped();
    }

    /** Open, with its text before the player. */
    public final boolean isWaiting() {
        return state == 1;
    }

    /** Shows all of the text. */
    public final void finish() {
        talk.showNext();
    }

    public final boolean isFinished() {
        return talk.isTyped();
    }

    /** Nothing is being typed. */
    public final boolean isIdle() {
        return talk.isTyped();
    }

    public final void say(String text) {
        talk.setText(text);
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
        g.setColor(0x1c2440);
        g.fillRect(getX(), getY() + getHeight() - PANEL_HEIGHT, getWidth(), PANEL_HEIGHT);
        g.setColor(0xc8eafa);
        g.drawRect(getX(), getY() + getHeight() - PANEL_HEIGHT, getWidth() - 1, PANEL_HEIGHT - 1);
        super.paint(g);
        g.translate(0, -offset);
    }

    public boolean handleKey(int type, int key) {
        if (type == 1 && (key == 16 || key == 32 || key == 16384) && !talk.isTyped()) {
            talk.showNext();
        }
        return true;
    }

    /** A button of the dialog: it can be pressed while enabled and focusable, and is drawn grey when not. */
    private static final class DialogButton extends TextLabel {
        DialogButton(String text, int x, int y, int anchor) {
            super(text, x, y, anchor, 0, 0xffffff, true);
        }

        public boolean isActive() {
            return isEnabled() && isFocusable();
        }

        public void paint(Graphics2 g) {
            if (isActive()) {
                super.paint(g);
            } else {
                g.setColor(0x808080);
                g.drawString(getText(), getX(), getY(), getAnchor());
            }
        }
    }
}
