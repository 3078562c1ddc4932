/*
 * Lets TransitionScreen run its animation, then on request switches to the next screen manager and
 * shows a WaitScreen with the same style. The style from RandomUtil.nextInt(4) serves both as the
 * TransitionScreen id and as the choice of corner drawSquare anchors each square to. startExit
 * sets phase 1, the next update moves to phase 2, and the update after that performs the switch.
 */
package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.util.RandomUtil;
import game.engine.core.ui.ScreenManager;

public final class SquareTransition extends TransitionScreen {
    private byte phase; // 0: running, 1: exit requested, 2: switching screens
    private ScreenManager nextScreen;
    private int style;

    public SquareTransition(ScreenManager next) {
        this(next, RandomUtil.nextInt(4));
    }

    private SquareTransition(ScreenManager next, int id) {
        super(id);
        this.style = id;
        this.phase = 0;
        this.nextScreen = next;
        this.setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
    }

    public final void update() {
        switch (this.phase) {
            case 0:
                super.update();
                break;

            case 1:
                this.phase = 2;
                break;

            case 2:
                // The canvas manager is replaced only when nextScreen differs from the manager
                // holding this transition; in both branches the transition hides itself and
                // nextScreen shows the WaitScreen.
                if (this.nextScreen != this.getManager()) {
                    GameCanvas.getInstance().setManager(this.nextScreen);
                    this.setVisible(false);
                    this.nextScreen.show(new WaitScreen(this.style));
                } else {
                    this.setVisible(false);
                    this.nextScreen.show(new WaitScreen(this.style));
                }
                break;
        }
    }

    public final void drawSquare(Graphics2 g, int x, int y, int size) {
        int w = size << 1;
        int h = size << 1;

        switch (this.style) {
            case 0:
                // Each square is 2 * size wide and sits in a cell 2 * tileSize wide. It is pushed
                // to the right edge for styles 0 and 2 and to the bottom for styles 0 and 3, since
                // 0 falls through. With tileSize 8 and size 3, style 0 offsets x and y by 16 - 6 =
                // 10.
                x += (TransitionScreen.tileSize << 1) - w;
            //$FALL-THROUGH$
            case 3:
                y += (TransitionScreen.tileSize << 1) - h;
                break;

            case 2:
                x += (TransitionScreen.tileSize << 1) - w;
                break;
        }

        g.fillRect(x, y, w, h);
    }

    public final void startExit() {
        phase = 1;
    }

    public final void paint(Graphics2 g) {
        switch (phase) {
            case 0:
                super.paint(g);
                break;

            case 1:
            case 2:
                // Black background
                g.setColor(0x000000);
                g.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight());

                // White text
                g.setColor(0xffffff);
                g.drawString("... wait...", this.getWidth() >> 1, this.getHeight() - 10, 33);
                break;
        }
    }
}
