/*
 * Gender creation's last step. It shows the career fixed at construction and keeps a gender index
 * of 0 or 1 that picks the label from the genders array.
 */
package org.welrera.mia.creation;

import game.engine.core.gfx.Graphics2;

import org.welrera.mia.data.CareerData;

/** Step 2: left and right choose the hero's gender. */
final class GenderPanel extends CreationPanel {
    private static final String[] genders = { "Male", "Female" };
    private final int career;
    private int gender;

    GenderPanel(CharacterCreationScreen screen, int career, int x, int y, int width, int height, int direction) {
        super(screen, 2, x, y, width, height, direction);
        this.career = career;
    }

    int getSelectedGender() {
        return gender;
    }

    void paintPanel(Graphics2 g, int x, int y) {
        g.setColor(0xc8eafa);
        g.drawString(CareerData.getCareerName(career, 0), x, y + 16, 17);
        g.setColor(0xffff00);
        g.drawString("<  " + genders[gender] + "  >", x, y + 48, 17);
    }

    boolean onKey(int key) {
        if (key == 4 || key == 8192 || key == 8 || key == 32768) {
            // All four codes flip between 0 and 1, so with two genders either side gives the same
            // result.
            gender = 1 - gender;
            return true;
        }
        return false;
    }
}
