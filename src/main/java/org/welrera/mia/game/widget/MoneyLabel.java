package org.welrera.mia.game.widget;

import org.welrera.mia.game.PlayerData;

/** The hero's money as a page shows it; the page sets the new amount after a purchase. */
public final class MoneyLabel extends ValueLabel {
    public MoneyLabel(int x, int y) {
        super("Tiền:", PlayerData.getMoney(), x, y);
    }
}
