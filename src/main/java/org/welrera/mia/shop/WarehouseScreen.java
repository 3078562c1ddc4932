/*
 * Shows the player's warehouse as a grid of ItemSlot cells in the content panel, next to the bag
 * and equipment panels of EnhanceBasePage. onAttach fills each cell from
 * PlayerData.getWarehouseItem, and reloadSlots re-reads them; the grid's size and column count
 * come from PlayerData. In state 1, handleKey moves the cursor within the grid and between the
 * grid's bottom row and the bag's top row, and select keys open an ItemMenu whose labels depend on
 * the panel. With the cursor in no panel, the key runs the ItemRules pass and reloads the bag.
 * Every key then reaches the base class.
 */
package org.welrera.mia.shop;

import game.engine.core.ui.Group;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.ItemSlot;

public final class WarehouseScreen extends EnhanceBasePage {
    /**
     * Row 0 is for warehouse cells ("Lấy"), row 1 for bag items ("Cất"), and row 2 for equipped
     * items, which can only be viewed.
     */
    private static final String[][] menuLabels = new String[][] {
            {"Lấy", "Xem", "Trang bị", "Vứt", "back"},
            {"Cất", "Xem", "Trang bị", "Vứt", "back"},
            {"Xem", "back"}
    };
    /**
     * Các ô vật phẩm.
     */
    private ItemSlot[] slots;

    public WarehouseScreen() {
        super("Kho hàng");
        this.setSoftKeys(null, "back");
    }

    protected final void onAttach(Group page) {
        super.onAttach(page);

        // Centres the grid at 22 pixels per cell: a 200-pixel-wide panel with 8 warehouse columns
        // gives (200 - 176) >> 1 = 12. Rows start 10 pixels from the top.
        int offsetX = contentPanel().getWidth() - (PlayerData.warehouseColumns * 22);
        offsetX >>= 1;  // căn giữa

        // One cell per warehouse position; cell i goes to column i % warehouseColumns and row i /
        // warehouseColumns.
        slots = new ItemSlot[PlayerData.warehouseSize];
        // Hiển thị ô trong rương hàng
        for (int i = 0; i < slots.length; i++)
            contentPanel().add(slots[i] = new ItemSlot(PlayerData.getWarehouseItem(i),
                    offsetX + (i % PlayerData.warehouseColumns) * 22,
                    10 + (i / PlayerData.warehouseColumns) * 22));
    }

    /**
     * The warehouse changed ("Cất", "Lấy"): the slots show it anew.
     */
    protected final void reloadSlots() {
        // Walks the cells built in onAttach, so it relies on the page being attached first.
        for (int i = 0; i < slots.length; i++)
            slots[i].setItem(PlayerData.getWarehouseItem(i));
    }

    public final void moveCursorTo(int index) {
        // Places the cursor 2 pixels up and left of the cell's position.
        cursor().moveTo(slots[index].getX() - 2, slots[index].getY() - 2);
    }

    public final boolean handleKey(int type, int keyCode) {
        // Other states go straight to the base class.
        if (getState() == 1) {
            switch (type) {
                case 1:
                    switch (keyCode) {
                        case 1:
                        case 2048:
                            if (cursor().getOwner() == contentPanel()) {
                                // Below the top row, moving up subtracts one row of
                                // warehouseColumns and consumes the key; top-row cells fall
                                // through.
                                if (selectedIndex() > PlayerData.warehouseColumns - 1) {
                                    onSlotChanged(selectedIndex() - PlayerData.warehouseColumns);
                                    return false;
                                }
                            } else
                            if (cursor().getOwner() == bagPanel()) {
                                // From the bag's top row, the cursor moves into the content panel
                                // onto the grid's bottom row. With 8 columns and 24 cells, bag
                                // index 3 maps to 3 + (24 - 8) = 19.
                                if (selectedIndex() < PlayerData.bagColumns) {
                                    contentPanel().add(cursor());
                                    onSlotChanged(selectedIndex() % PlayerData.bagColumns
                                            + (PlayerData.warehouseSize - PlayerData.warehouseColumns));
                                    return false;
                                }
                            }
                            break;
                        case 2:
                        case 131072:
                            if (cursor().getOwner() == contentPanel()) {
                                // From the grid's bottom row, the cursor enters the bag only in
                                // columns below bagColumns, landing at index % warehouseColumns,
                                // so 19 goes to 3. Higher rows move down by warehouseColumns and
                                // still pass the key on to the base class.
                                if (selectedIndex() >= PlayerData.warehouseSize - PlayerData.warehouseColumns) {
                                    if (selectedIndex() % PlayerData.warehouseColumns < PlayerData.bagColumns) {
                                        bagPanel().add(cursor());
                                        onSlotChanged(selectedIndex() % PlayerData.warehouseColumns);
                                        return false;
                                    }
                                } else
                                    onSlotChanged(selectedIndex() + PlayerData.warehouseColumns);
                            }
                            break;
                        case 4:
                        case 8192:
                            // Left and right stay within one grid row; at an edge the key falls
                            // through.
                            if (cursor().getOwner() == contentPanel()
                                    && selectedIndex() % PlayerData.warehouseColumns > 0) {
                                onSlotChanged(selectedIndex() - 1);
                                return false;
                            }
                            break;
                        case 8:
                        case 32768:
                            if (cursor().getOwner() == contentPanel()
                                    && selectedIndex() % PlayerData.warehouseColumns < PlayerData.warehouseColumns - 1) {
                                onSlotChanged(selectedIndex() + 1);
                                return false;
                            }
                            break;
                        case 16:
                        case 32:
                        case 16384:
                            if (cursor().getOwner() == contentPanel()) {
                                // Empty cells open no menu, here and in the bag and equipment
                                // branches.
                                GameState item = slots[selectedIndex()].getItem();
                                if (!item.isEmpty())
                                    getManager().show(new ItemMenu(this, menuLabels[0],
                                            cursor().getScreenX(), cursor().getScreenY(), item));
                            } else
                            if (cursor().getOwner() == bagPanel()) {
                                GameState item = bagSlot(selectedIndex()).getItem();
                                if (!item.isEmpty())
                                    getManager().show(new ItemMenu(this, menuLabels[1],
                                            cursor().getScreenX(), cursor().getScreenY(), item));
                            } else
                            if (cursor().getOwner() == equipPanel()) {
                                GameState item = equipSlot(selectedIndex()).getItem();
                                if (!item.isEmpty())
                                    getManager().show(new ItemMenu(this, menuLabels[2],
                                            cursor().getScreenX(), cursor().getScreenY(), item));
                            } else
                            // Con trỏ không thuộc bảng nào
                            if (cursor().getOwner() == null) {
                                // Same ItemRules pass as the other pages: it runs only when active
                                // and complete, calls update once per equipment slot, resets, then
                                // reloads every bag slot from PlayerData.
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

        // Reached by every key the branches above do not consume.
        return super.handleKey(type, keyCode);
    }
}
