/*
 * Runs a gamble screen over EnhanceBasePage. Besides the bag and equipment panels, it lays out a
 * grid of ItemSlot cells filled by GameState.random() in the content panel, along with a money
 * label and an expanded ItemPreview. onSlotChanged keeps the preview on the item under the cursor,
 * and handleKey in state 1 moves the cursor within the grid and between the grid's bottom row and
 * the bag's top row. Select keys open an ItemMenu chosen by panel, and picking "Cá độ" replaces
 * the selected cell with a fresh random item. The grid size lives in static fields that the
 * constructor can shrink.
 */
package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Menu;
import game.engine.core.ui.Group;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.ItemPreview;
import org.welrera.mia.game.widget.ItemSlot;
import org.welrera.mia.game.widget.MoneyLabel;
import org.welrera.mia.game.widget.ValueLabel;

public final class TradeScreen extends EnhanceBasePage {
    /**
     * Row 0 is shown for grid cells, row 1 for bag items and row 2 for equipped items. onAction
     * matches against row 0's first entry and row 1's second entry.
     */
    private static final String[][] menuLabels = new String[][] {
            {"Cá độ", "back"},
            {"Xem", "Bán", "Trang bị", "Vứt", "back"},
            {"Xem", "back"}
    };
    /**
     * These are private and static, so whatever a constructor last set is the grid size every
     * instance uses.
     */
    private static int columns = 8;
    private static int rows = 3;
    /**
     * Number of grid cells: 24 by default, 16 once the constructor shrinks the grid to 2 rows.
     */
    private static int capacity = columns * rows;

    /**
     * Các ô vật phẩm.
     */
    private ItemSlot[] slots;
    private ItemPreview preview;
    private ValueLabel moneyPanel;

    public TradeScreen() {
        super("Cá độ");
        // Màn hình thấp thì chỉ hiển thị 2 hàng
        if (GameCanvas.getInstance().getHeight() < 320) {
            columns = 8;
            rows = 2;
            capacity = columns * rows;
        }
        this.setSoftKeys(null, "back");
    }

    protected final void onAttach(Group page) {
        super.onAttach(page);

        contentPanel().add(moneyPanel = new MoneyLabel(8,
                2 + Fonts.defaultFont.getHeight()));
        contentPanel().add(preview = new ItemPreview(bagSlot(0).getItem(), 8,
                moneyPanel.getY() + 2));
        preview.setExpanded(true);

        // Centres the grid horizontally at 22 pixels per cell and puts its bottom 8 pixels above
        // the panel's bottom edge. For example, a 200-pixel-wide panel with 8 columns gives (200 -
        // 176) >> 1 = 12.
        int offsetX = contentPanel().getWidth() - (columns * 22);
        offsetX >>= 1;  // căn giữa
        int offsetY = contentPanel().getHeight() - 8 - rows * 22;
        // Each cell gets its own random item, so every attach deals a new grid; cell i goes to
        // column i % columns and row i / columns.
        slots = new ItemSlot[capacity];
        for (int i = 0; i < slots.length; i++)
            contentPanel().add(slots[i] = new ItemSlot(GameState.random(),
                    offsetX + (i % columns) * 22, offsetY + (i / columns) * 22));
    }

    /**
     * The preview follows the cursor across all three panels. Shop mode is on only for grid items.
     * Nothing happens while the preview is still null, that is, before onAttach has created it.
     */
    public final void onSlotChanged(int index) {
        super.onSlotChanged(index);
        if (preview != null) {
            if (cursor().getOwner() == bagPanel()) {
                preview.setShopMode(false);
                preview.setItem(bagSlot(index).getItem());
            } else
            if (cursor().getOwner() == equipPanel()) {
                preview.setShopMode(false);
                preview.setItem(equipSlot(index).getItem());
            } else
            if (cursor().getOwner() == contentPanel()) {
                preview.setShopMode(true);
                preview.setItem(slots[index].getItem());
            }
        }
    }

    public final void onAction(Menu menu, String action) {
        // chơi thêm 1 ván
        if (action.equals(menuLabels[0][0])) {
            // The new item is also pushed into the preview, because no cursor move happens here to
            // refresh it.
            slots[selectedIndex()].setItem(GameState.random());
            preview.setItem(slots[selectedIndex()].getItem());

            // Only the label is refreshed; the money is not changed in this method for either
            // action.
            moneyPanel.getLabel().setText(String.valueOf(PlayerData.getMoney()));
        } else

        // bán vật phẩm
        if (action.equals(menuLabels[1][1])) {
            moneyPanel.getLabel().setText(String.valueOf(PlayerData.getMoney()));
        }
    }

    public final void moveCursorTo(int index) {
        // Places the cursor 2 pixels up and left of the cell's position.
        cursor().moveTo(slots[index].getX() - 2, slots[index].getY() - 2);
    }

    public final boolean handleKey(int type, int keyCode) {
        // Grid moves and menus apply only in state 1; other states and unconsumed keys fall
        // through to the base class.
        if (getState() == 1) {
            switch (type) {
                case 1:
                    switch (keyCode) {
                        case 1:
                        case 2048:
                            // In the grid, a cell below the top row (index over columns - 1) moves
                            // up by PlayerData.rowSize and the key is consumed; top-row cells fall
                            // through to the base class.
                            if (cursor().getOwner() == contentPanel()) {
                                if (selectedIndex() > columns - 1) {
                                    onSlotChanged(selectedIndex() - PlayerData.rowSize);
                                    return false;
                                }
                            } else
                            if (cursor().getOwner() == bagPanel()) {
                                // From the bag's top row, the cursor moves into the content panel
                                // onto the grid's bottom row. With 8 columns and 3 rows, bag index
                                // 2 goes to 2 + (24 - 8) = 18.
                                if (selectedIndex() < PlayerData.bagColumns) {
                                    contentPanel().add(cursor());
                                    onSlotChanged(selectedIndex() % PlayerData.bagColumns
                                            + (capacity - columns));
                                    return false;
                                }
                            }
                            break;
                        case 2:
                        case 131072:
                            if (cursor().getOwner() == contentPanel()) {
                                // In the grid's bottom row, only cells with selectedIndex %
                                // rowSize below bagColumns hand the cursor down to the bag at
                                // selectedIndex % columns, so 18 goes to 2. Other rows move down
                                // by adding columns and, unlike the move up, still pass the key to
                                // the base class.
                                if (selectedIndex() >= capacity - columns) {
                                    if (selectedIndex() % PlayerData.rowSize < PlayerData.bagColumns) {
                                        bagPanel().add(cursor());
                                        onSlotChanged(selectedIndex() % columns);
                                        return false;
                                    }
                                } else
                                    onSlotChanged(selectedIndex() + columns);
                            }
                            break;
                        case 4:
                        case 8192:
                            // Left and right stay inside the current grid row; at the row's edge
                            // the key goes on to the base class.
                            if (cursor().getOwner() == contentPanel()
                                    && selectedIndex() % columns > 0) {
                                onSlotChanged(selectedIndex() - 1);
                                return false;
                            }
                            break;
                        case 8:
                        case 32768:
                            if (cursor().getOwner() == contentPanel()
                                    && selectedIndex() % columns < columns - 1) {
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
                                // With the cursor in no panel, the key runs the ItemRules pass
                                // only when it is active and complete: update once per equipment
                                // slot, reset, then reload every bag slot from PlayerData.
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

        // Also reached after a handled select key or a move that did not return, so the base class
        // sees those keys too.
        return super.handleKey(type, keyCode);
    }

    /**
     * Cập nhật lại label hiển thị khi số tiền
     * của ng/dùng thay đổi.
     */
    public final void refreshMoney() {
        moneyPanel.getLabel().setText(String.valueOf(PlayerData.getMoney()));
    }
}
