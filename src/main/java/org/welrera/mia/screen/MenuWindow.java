package org.welrera.mia.screen;

import game.engine.core.ui.Menu;

/** A menu opened from a page: a chosen command goes to the page's onAction, then the menu closes. */
public class MenuWindow extends Menu {
    private final BaseScreen parent;

    public MenuWindow(BaseScreen parent, String[] labels, int x, int y, int width, int height) {
        super(labels, x, y, width, height);
        this.parent = parent;
    }

    public final BaseScreen getParentScreen() {
        return parent;
    }

    protected void handleCommand(String command) {
        parent.onAction(this, command);
        super.handleCommand(command);
    }
}
