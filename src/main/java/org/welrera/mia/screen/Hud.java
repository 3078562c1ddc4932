package org.welrera.mia.screen;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

import org.welrera.mia.data.CareerData;
import org.welrera.mia.data.GameData;
import org.welrera.mia.game.PlayerData;

/** The bar at the top of the world: the hero, money, crystals and supplies, the current task. */
public final class Hud extends Screen {
    private int primaryCount = PlayerData.getPrimaryCount();
    private int secondaryCount = PlayerData.getSecondaryCount();
    private String task = "";

    public Hud(int width, int height) {
        super(0, 0, width, height);
    }

    public void setPrimaryCount(int count) {
        primaryCount = count;
    }

    public void setSecondaryCount(int count) {
        secondaryCount = count;
    }

    /** Shows the task the hero is on, none once all are done. */
    public void setTask(int index) {
        task = index < GameData.missionProcesses.length ? GameData.missionProcesses[index].name : "";
    }

    public void paint(Graphics2 g) {
        CareerData hero = PlayerData.current();
        g.setColor(0x202030);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0xffffff);
        g.drawString(hero.getName() + " Lv" + hero.getLevel() + "  $" + PlayerData.getMoney(), getX() + 2, getY() + 1, 20);
        g.drawString("C" + primaryCount + " S" + secondaryCount, getX() + getWidth() - 2, getY() + 1, 24);
        g.setColor(0xffff00);
        g.drawString(task, getX() + 2, getY() + getHeight() - 1, 36);
    }
}
