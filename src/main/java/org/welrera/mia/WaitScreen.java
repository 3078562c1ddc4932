/*
 * Holds a black "... wait..." screen for a fixed number of updates, then hides and deactivates
 * itself and shows a TransitionScreen with the stored id.
 */
package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

public final class WaitScreen extends Screen {
    private int frames;
    private int targetState;

    public WaitScreen(int state) {
        this.setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
        this.frames = 30;
        this.targetState = state;
    }

    public final void paint(Graphics2 g) {
        if (!this.isVisible()) {
            return;
        }

        // Black background
        g.setColor(0x000000);
        g.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight());

        // White text
        g.setColor(0xffffff);
        g.drawString("... wait...", this.getWidth() >> 1, this.getHeight() - 10, 33);
    }

    public final void update() {
        // The test runs before the decrement, so starting from 30 it fires on the 31st update.
        if (this.frames-- == 0) {
            setVisible(false);
            setActive(false);
            getManager().show(new TransitionScreen(targetState));
        }
    }
}
