package org.welrera.mia.shop;

import game.engine.core.ui.Menu;

/** The options of an NPC's page: the chosen one runs with the page shown again, then the menu closes. */
public final class OptionMenu extends Menu {
    private final NpcPage owner;

    public OptionMenu(NpcPage owner, String[] options, int x, int y, int width, int height) {
        super(options, x, y, width, height);
        this.owner = owner;
    }

    protected void handleCommand(String option) {
        owner.setVisible(true);
        owner.setEnabled(true);
        NpcPage.handleOption(owner, option);
        super.handleCommand(option);
    }

    public void closeMenu() {
        setAlive(false);
    }
}
