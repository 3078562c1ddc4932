package org.welrera.mia.game.widget;

import org.welrera.mia.data.GameData;
import org.welrera.mia.game.GameState;

/**
 * The item view of the shops: on the shop's grid it shows what the item costs, the price to buy
 * it or, in the gamble shop (shop mode), the stake of "Cá độ", five times the price. Expanded,
 * it also names the job that can use the item.
 */
public final class ItemPreview extends ItemView {
    private boolean priceVisible;
    private boolean shopMode;
    private boolean expanded;

    public ItemPreview(GameState item, int x, int y) {
        super(item, x, y);
    }

    public void setPriceVisible(boolean visible) {
        priceVisible = visible;
        refresh();
    }

    public void setShopMode(boolean on) {
        shopMode = on;
        refresh();
    }

    public void setExpanded(boolean on) {
        expanded = on;
        refresh();
    }

    protected String note(GameState item) {
        String job = !expanded ? "" : item.getJobId() < 0 ? "Mọi nghề  " : GameData.items[item.getJobId()].name + "  ";
        if (shopMode) {
            return job + "Cá độ: " + item.getPrice() * 5;
        }
        return priceVisible ? job + "Giá: " + item.getPrice() : expanded ? job : null;
    }
}
