package org.welrera.mia.model.detail;

import org.welrera.mia.data.GameData;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.widget.ItemView;
import org.welrera.mia.screen.MessageBox;

/** The window of "Xem": everything about an item; fire or a soft key closes it. */
public final class ItemDetail extends MessageBox {
    public ItemDetail(GameState item) {
        super(describe(item));
    }

    /** The view's lines, then where it is worn, who can wear it, its prices and upgrade. */
    static String describe(GameState item) {
        StringBuffer s = new StringBuffer(ItemView.describe(item));
        s.append(item.getEquipSlot() < 0 ? "|Ko trang bị được" : "|Vị trí " + item.getEquipSlot());
        s.append(item.getJobId() < 0 ? "|Mọi nghề" : "|Nghề " + GameData.items[item.getJobId()].name);
        s.append("|Giá ").append(item.getPrice()).append(", bán ").append(item.getSellPrice());
        if (item.getUpgradeLevel() < GameState.MAX_UPGRADE) {
            s.append("|Cường hoá ").append(item.getUpgradeCost()).append(" (").append(item.getUpgradeChance() / 100).append("%)");
        }
        s.append(item.isIdentified() ? "|Đã giám định" : "|Chưa giám định");
        return s.toString();
    }
}
