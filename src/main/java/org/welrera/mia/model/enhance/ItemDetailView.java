package org.welrera.mia.model.enhance;

import org.welrera.mia.game.GameState;
import org.welrera.mia.game.widget.ItemView;

/**
 * The item view of the advanced upgrade page ("  Cường hoá  "): ten times the upgrade cost, at the
 * usual chance, and a failure keeps the level.
 */
public final class ItemDetailView extends ItemView {
    public ItemDetailView(GameState item, int x, int y) {
        super(item, x, y);
    }

    protected String note(GameState item) {
        return upgradeNote(item, 10);
    }
}
