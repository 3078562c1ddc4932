package org.welrera.mia.game.widget;

import org.welrera.mia.game.GameState;

/** The item view of the super upgrade page (" Cường hoá ", a paid sure upgrade): the level it reaches. */
public final class StrengthenPreview extends ItemView {
    public StrengthenPreview(GameState item, int x, int y) {
        super(item, x, y);
    }

    protected String note(GameState item) {
        if (item.getUpgradeLevel() >= GameState.MAX_UPGRADE) {
            return "Ko thể cường hoá";
        }
        return "Cường hoá chắc chắn lên +" + (item.getUpgradeLevel() + 1);
    }
}
