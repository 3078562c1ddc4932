package org.welrera.mia.creation;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;

/**
 * One step of character creation. It slides in from the side its direction names (state 0),
 * stands (state 1) and opens the tutor's lines for its step, and slides out the other way once
 * dismissed; out of sight it is no longer alive. Keys wait while the tutor talks.
 */
abstract class CreationPanel extends Group {
    private static final int SPEED = 40;
    protected final CharacterCreationScreen screen;
    private final int step;
    private int state;
    private int offset;
    private int exitDirection = 1;
    private boolean waiting;

    CreationPanel(CharacterCreationScreen screen, int step, int x, int y, int width, int height, int direction) {
        super(x, y, width, height);
        this.screen = screen;
        this.step = step;
        offset = direction * width;
    }

    public final int getState() {
        return state;
    }

    public final void setExitDirection(int direction) {
        exitDirection = direction;
    }

    public final void dismiss() {
        state = 2;
    }

    /** The tutor has finished: the panel takes keys again. */
    public final void resume() {
        waiting = false;
    }

    public void update() {
        if (state == 0) {
            offset -= offset > 0 ? Math.min(SPEED, offset) : Math.max(-SPEED, offset);
            if (offset == 0) {
                state = 1;
                waiting = true;
                CharacterCreationScreen.startDialog(screen, CharacterCreationScreen.getTutorialTexts()[step], 0);
            }
        } else if (state == 2) {
            offset -= exitDirection * SPEED;
            if (Math.abs(offset) >= getWidth()) {
                setAlive(false);
            }
        }
        super.update();
    }

    public final void paint(Graphics2 g) {
        g.translate(offset, 0);
        paintPanel(g, getX() + (getWidth() >> 1), getY());
        super.paint(g);
        g.translate(-offset, 0);
    }

    /** Draws the step's content, centred on x below y. */
    abstract void paintPanel(Graphics2 g, int x, int y);

    public final boolean handleKey(int type, int key) {
        return state == 1 && !waiting && type == 1 && onKey(key);
    }

    /** A key pressed while the panel stands and the tutor is silent. */
    abstract boolean onKey(int key);
}
