/*
 * Fills the whole canvas with black, draws a help text with a "back" hint in the corner, and
 * closes itself on the right soft key.
 */
package org.welrera.mia.screen;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.TextLabel;

/** How to play and the keys; the right soft key goes back. */
public final class HelpScreen extends TextLabel {
    private static final String text = "|cffff00How to play|"
            + "|Walk the town, talk to its people and take their tasks. Leave town to fight in the stages, win levels, gain experience and money, buy and upgrade equipment and learn skills."
            + "||cffff00Keys|"
            + "|Arrows or 2 4 6 8: move|Fire or 5: talk, select, attack|Left soft key: yes, continue|Right soft key: no, back|0: map|1 3 7 9 * #: skill shortcuts";

    public HelpScreen() {
        // The label is 16 pixels narrower than the canvas, leaving 8 on each side once placed at
        // (8, 8), and 40 pixels shorter, so the bottom corner stays free for the "back" hint.
        super(text, GameCanvas.getInstance().getWidth() - 16, GameCanvas.getInstance().getHeight() - 40);
        setPosition(8, 8);
    }

    public final void paint(Graphics2 g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
        super.paint(g);
        g.setColor(0xffffff);
        g.drawString("back", GameCanvas.getInstance().getWidth() - 2, GameCanvas.getInstance().getHeight() - 2, 40);
    }

    public final boolean handleKey(int type, int key) {
        // Only the first press (type 1) closes the screen, and every key returns true, whatever it
        // is.
        if (type == 1 && key == 64) {
            setAlive(false);
        }
        return true;
    }
}
