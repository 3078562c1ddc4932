/*
 * Drives an upgrade page on EnhanceBasePage. onAttach adds a money label and an UpgradeView that
 * starts on bag slot 0, and onSlotChanged keeps the view on the bag or equipment item under the
 * cursor. In state 1, a select key opens an ItemMenu offering "Cường hoá" for any non-empty item,
 * using row 0 for the bag and row 1 for equipment. onAction only refreshes the money label after
 * that choice. With the cursor in no panel, the key runs the ItemRules pass and reloads the bag
 * instead, and every key then goes to the base class.
 */
package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.ui.Menu;
import game.engine.core.ui.Group;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.MoneyLabel;
import org.welrera.mia.game.widget.UpgradeView;
import org.welrera.mia.game.widget.ValueLabel;

public final class UpgradeScreen extends EnhanceBasePage {
    /**
     * Both rows start with "Cường hoá", which onAction matches through row 0's first entry;
     * equipped items get no equip or drop option.
     */
    private static final String[][] menuLabels = new String[][] {
            {"Cường hoá", "Xem", "Trang bị", "Vứt", "back"},
            {"Cường hoá", "Xem", "back"}
    };
    /**
     * Set in onAttach; onAction and refreshMoney use it without a check.
     */
    private ValueLabel moneyPanel;
    /**
     * Null until onAttach, hence the check in onSlotChanged.
     */
    private UpgradeView upgradeView;

    public UpgradeScreen() {
        super("Cường hoá trang bị");
        this.setSoftKeys(null, "back");
    }

    protected final void onAttach(Group page) {
        super.onAttach(page);

        contentPanel().add(moneyPanel = new MoneyLabel(8,
                2 + Fonts.defaultFont.getHeight()));
        // Placed 8 pixels in and 28 down, the same spot AppraisalScreen uses for its view.
        contentPanel().add(upgradeView = new UpgradeView(bagSlot(0).getItem(), 8,
                28));
    }

    public final void onAction(Menu menu, String action) {
        // cường hoá vật phẩm
        if (action.equals(menuLabels[0][0])) {
            // Only redraws the balance; neither the upgrade nor any charge is made in this method.
            moneyPanel.getLabel().setText(String.valueOf(PlayerData.getMoney()));
        }
    }

    /**
     * Cập nhật lại label hiển thị khi số tiền
     * của ng/dùng thay đổi.
     */
    public final void refreshMoney() {
        moneyPanel.getLabel().setText(String.valueOf(PlayerData.getMoney()));
    }

    /**
     * The view follows the cursor in the bag or equipment panel and is skipped while still null,
     * before onAttach.
     */
    public final void onSlotChanged(int index) {
        super.onSlotChanged(index);
        if (upgradeView != null) {
            if (cursor().getOwner() == bagPanel()) {
                upgradeView.setItem(bagSlot(index).getItem());
            } else
            if (cursor().getOwner() == equipPanel()) {
                upgradeView.setItem(equipSlot(index).getItem());
            }
        }
    }

    public final boolean handleKey(int type, int keyCode) {
        // Other states go straight to the base handler.
        if (getState() == 1) {
            switch (type) {
                case 1:
                    switch (keyCode) {
                        case 16:
                        case 32:
                        case 16384:
                            if (cursor().getOwner() == bagPanel()) {
                                GameState item = bagSlot(selectedIndex()).getItem();
                                if (!item.isEmpty())
                                    getManager().show(new ItemMenu(this,
                                            menuLabels[0],
                                            cursor().getScreenX(), cursor().getScreenY(), item));
                            } else
                            if (cursor().getOwner() == equipPanel()) {
                                GameState item = equipSlot(selectedIndex()).getItem();
                                if (!item.isEmpty())
                                    getManager().show(new ItemMenu(this,
                                            menuLabels[1],
                                            cursor().getScreenX(), cursor().getScreenY(), item));
                            } else
                            // Con trỏ không thuộc bảng nào
                            if (cursor().getOwner() == null) {
                                // Same ItemRules pass as the other shop pages: it runs only when
                                // active and complete, calls update once per equipment slot,
                                // resets, then reloads all bag slots from PlayerData.
                                if (ItemRules.isActive()) {
                                    if (ItemRules.isComplete()) {
                                        for (int i = 0; i < PlayerData.equipSlotCount; i++)
                                            ItemRules.update();
                                        ItemRules.reset();
                                        for (int i = 0; i < PlayerData.bagSize; i++)
                                            bagSlot(i).setItem(PlayerData.getBagItem(selectedIndex(), i));
                                    }
                                }
                            }
                            break;
                    }
            }
        }

        // Reached for every key, handled or not.
        return super.handleKey(type, keyCode);
    }
}
