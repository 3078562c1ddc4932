package org.welrera.mia.game.widget;

import org.welrera.mia.game.GameState;

/** The item view of the upgrade page: the next upgrade's cost and chance ("Cường hoá"). */
public final class UpgradeView extends ItemView {
    public UpgradeView(GameState item, int x, int y) {
        super(item, x, y);
    }

    protected String note(GameState item) {
        return upgradeNote(item, 1);
    }
}
