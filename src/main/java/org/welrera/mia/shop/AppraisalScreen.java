/*
 * Builds an appraisal page on top of EnhanceBasePage. onAttach adds a money label and an
 * AppraisalView to the content panel, and the view starts on the item in bag slot 0. onSlotChanged
 * then keeps the view on whichever bag or equipment item the cursor sits on. In state 1, a select
 * key in handleKey opens an ItemMenu whose labels depend on the panel and on whether the item is
 * identified, and onAction refreshes the money label after "Giám định". With the cursor in no
 * panel, the same key runs the ItemRules pass and reloads the bag slots instead, and every key is
 * then passed on to the base class.
 */
package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.ui.Menu;
import game.engine.core.ui.Group;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.AppraisalView;
import org.welrera.mia.game.widget.MoneyLabel;
import org.welrera.mia.game.widget.ValueLabel;

public final class AppraisalScreen extends EnhanceBasePage {
    /**
     * handleKey picks the row: 0 for an identified bag item, 1 for an identified equipped item,
     * and 2 or 3 for the same panels when the item is not identified, which is the only case that
     * offers "Giám định".
     */
    private static final String[][] menuLabels = new String[][]{
            {"Xem", "Trang bị", "Vứt", "back"},
            {"Xem", "back"},
            {"Giám định", "Xem", "Trang bị", "Vứt", "back"},
            {"Giám định", "Xem", "back"}
    };
    /**
     * Set in onAttach; onAction and refreshMoney use it without a null check, so they rely on the
     * page being attached first.
     */
    private ValueLabel moneyPanel;
    /**
     * Stays null until onAttach, which is why onSlotChanged tests it.
     */
    private AppraisalView appraisalView;

    public AppraisalScreen() {
        super("Giám định trang bị");
        this.setSoftKeys(null, "back");
    }

    protected final void onAttach(Group page) {
        super.onAttach(page);

        // Placed 8 pixels from the left, one default-font line height plus 2 pixels down.
        contentPanel().add(moneyPanel = new MoneyLabel(8,
                2 + Fonts.defaultFont.getHeight()));
        // Starts on the item in bag slot 0; later cursor moves replace it through onSlotChanged.
        contentPanel().add(appraisalView = new AppraisalView(bagSlot(0).getItem(), 8,
                28));
    }

    public final void onAction(Menu menu, String action) {
        // giám định vật phẩm
        if (action.equals("Giám định")) {
            // Only the balance label is redrawn here; the money itself is not changed in this
            // method.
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
     * The view follows the cursor only in the bag or the equipment panel; other positions leave it
     * unchanged. It is skipped while still null, before onAttach.
     */
    public final void onSlotChanged(int index) {
        super.onSlotChanged(index);
        if (appraisalView != null) {
            if (cursor().getOwner() == bagPanel()) {
                appraisalView.setItem(bagSlot(index).getItem());
            } else
            if (cursor().getOwner() == equipPanel()) {
                appraisalView.setItem(equipSlot(index).getItem());
            }
        }
    }

    public final boolean handleKey(int type, int keyCode) {
        // The extra handling runs only in state 1; in any other state the key goes straight to the
        // base class.
        if (getState() == 1) {
            switch (type) {
                case 1:
                    switch (keyCode) {
                        case 16:
                        case 32:
                        case 16384:
                            // Empty slots open no menu; an identified item gets row 0, and an
                            // unidentified one gets row 2, which adds "Giám định".
                            if (cursor().getOwner() == bagPanel()) {
                                GameState item = bagSlot(selectedIndex()).getItem();
                                if (!item.isEmpty()) {
                                    if (item.isIdentified())
                                        getManager().show(new ItemMenu(this,
                                                menuLabels[0],
                                                cursor().getScreenX(), cursor().getScreenY(), item));
                                    else
                                        getManager().show(new ItemMenu(this,
                                                menuLabels[2],
                                                cursor().getScreenX(), cursor().getScreenY(), item));
                                }
                            } else
                            if (cursor().getOwner() == equipPanel()) {
                                // Equipped items get the shorter rows, 1 or 3, which have no equip
                                // or drop entries.
                                GameState item = equipSlot(selectedIndex()).getItem();
                                if (!item.isEmpty()) {
                                    if (item.isIdentified())
                                        getManager().show(new ItemMenu(this,
                                                menuLabels[1],
                                                cursor().getScreenX(), cursor().getScreenY(), item));
                                    else
                                        getManager().show(new ItemMenu(this,
                                                menuLabels[3],
                                                cursor().getScreenX(), cursor().getScreenY(), item));
                                }
                            } else
                            // Con trỏ không thuộc bảng nào
                            if (cursor().getOwner() == null) {
                                // Runs only when ItemRules is both active and complete: update is
                                // called once per equipment slot, the rules are reset, and every
                                // bag slot is reloaded from PlayerData using the selected index
                                // and the slot number.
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

        // Also reached after a menu is shown, so the base class sees every select key too.
        return super.handleKey(type, keyCode);
    }
}
