package org.welrera.mia.creation;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

/** The three creation steps in a row, centred on its position, the current one lit. */
final class StepIndicator extends Screen {
    private static final String[] steps = { "Career", "Name", "Gender" };
    private int step;

    void setStep(int step) {
        this.step = step;
    }

    public void paint(Graphics2 g) {
        for (int i = 0; i < steps.length; i++) {
            g.setColor(i == step ? 0xffff00 : 0x606080);
            g.drawString(steps[i], getX() + (i - 1) * 72, getY(), 3);
        }
    }
}
