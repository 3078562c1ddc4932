package org.welrera.mia.game.widget;

import org.welrera.mia.game.GameState;

/** The item view of the appraisal page: what appraising the item costs, or that it is appraised. */
public final class AppraisalView extends ItemView {
    public AppraisalView(GameState item, int x, int y) {
        super(item, x, y);
    }

    protected String note(GameState item) {
        return item.isIdentified() ? "Đã giám định" : "Giám định: " + item.getAppraiseCost();
    }
}
