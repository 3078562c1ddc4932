package org.welrera.mia.model.detail;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.TextLabel;

import org.welrera.mia.data.GameData;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.widget.ItemView;
import org.welrera.mia.screen.BaseScreen;
import org.welrera.mia.widget.DialogFrame;

/** The window of "Xem": everything about an item; fire or a soft key closes it. */
public final class ItemDetail extends BaseScreen {
    private final TextLabel text;

    public ItemDetail(GameState item) {
        int width = GameCanvas.getInstance().getWidth() - 32;
        int height = 160;
        setBounds(16, (GameCanvas.getInstance().getHeight() - height) >> 1, width, height);
        setSoftKeys(null, "back");
        add(new DialogFrame(0, 0, width, height));
        add(text = new TextLabel(describe(item), width - 16, height - 28));
        text.setPosition(8, 8);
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

    public String getText() {
        return text.getText();
    }

    public boolean handleKey(int type, int key) {
        if (type == 1 && (key == 16 || key == 32 || key == 64 || key == 16384)) {
            close();
        }
        return true;
    }
}
