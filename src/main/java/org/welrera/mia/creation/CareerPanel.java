/*
 * Career creation's first step. It keeps the chosen career and draws that career's tier-0 name
 * with its two advanced tiers beneath it, names taken from CareerData. It also opens the tutor's
 * description of the current career.
 */
package org.welrera.mia.creation;

import game.engine.core.gfx.Graphics2;

import org.welrera.mia.data.CareerData;

/** Step 0: left and right choose career 0 or 1; the 0 key has the tutor explain it. */
final class CareerPanel extends CreationPanel {
    private int career;

    CareerPanel(CharacterCreationScreen screen, int x, int y, int width, int height, int direction) {
        super(screen, 0, x, y, width, height, direction);
    }

    int getSelectedCareer() {
        return career;
    }

    void paintPanel(Graphics2 g, int x, int y) {
        g.setColor(0xffff00);
        g.drawString("<  " + CareerData.getCareerName(career, 0) + "  >", x, y + 40, 17);
        g.setColor(0xc8eafa);
        g.drawString(CareerData.getCareerName(career, 1) + " / " + CareerData.getCareerName(career, 2), x, y + 64, 17);
    }

    boolean onKey(int key) {
        if (key == 4 || key == 8192 || key == 8 || key == 32768) {
            // Each code sets a fixed career rather than toggling, so pressing the same side again
            // keeps the choice unchanged.
            career = key == 4 || key == 8192 ? 0 : 1;
            return true;
        }
        if (key == 524288) {
            CharacterCreationScreen.startDialog(screen, CharacterCreationScreen.getCareerDescriptions()[career], 0);
            return true;
        }
        return false;
    }
}
