package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

import org.welrera.mia.data.CareerData;
import org.welrera.mia.screen.BaseScreen;

/**
 * The job transfer page of a job's master: the job's two advanced careers; choosing one asks
 * to confirm it ({@link TransferConfirmDialog}), back closes the page.
 */
public final class TransferPage extends BaseScreen {
    private static final int LINE = Fonts.defaultFont.getHeight() + 4;
    private final String[] names;
    private final CareerData hero;
    private int selected;

    /** The careers' names, for the hero; the NPC page that opens it closes itself. */
    public TransferPage(Screen npc, String[] names, CareerData hero) {
        this.names = names;
        this.hero = hero;
        int height = names.length * LINE + 56;
        setBounds(24, (GameCanvas.getInstance().getHeight() - height) >> 1, GameCanvas.getInstance().getWidth() - 48, height);
        setSoftKeys("select", "back");
    }

    /** A page the confirmed transfer hid leaves the scene. */
    public void update() {
        if (!isVisible()) {
            close();
        }
        super.update();
    }

    public boolean handleKey(int type, int key) {
        if (type == 1) {
            if (key == 1 || key == 2048 || key == 2 || key == 131072) {
                selected = (selected + (key == 1 || key == 2048 ? names.length - 1 : 1)) % names.length;
            } else if (key == 16 || key == 32 || key == 16384) {
                getManager().show(new TransferConfirmDialog(this, hero, selected));
            } else if (key == 64) {
                close();
            }
        }
        return true;
    }

    public void paint(Graphics2 g) {
        g.setColor(0x1c2440);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0xc8eafa);
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
        g.drawString("Chuy\u1ec3n ch\u1ee9c", getX() + (getWidth() >> 1), getY() + 6, 17);
        for (int i = 0; i < names.length; i++) {
            int y = getY() + 28 + i * LINE;
            if (i == selected) {
                g.setColor(0x59c1f1);
                g.fillRect(getX() + 4, y - 2, getWidth() - 8, LINE);
            }
            g.setColor(0xffffff);
            g.drawString(names[i], getX() + (getWidth() >> 1), y, 17);
        }
        super.paint(g);
    }
}
