package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;

import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.ItemCursor;
import org.welrera.mia.game.widget.ItemSlot;
import org.welrera.mia.screen.BaseScreen;

/**
 * The one base of the item pages (shops, upgrades, appraisal, warehouse): a title, the content
 * panel that the page fills, the bag panel below it and the equipment panel below the bag. A
 * cursor sits in one panel at the selected index; the base moves it inside the bag and the
 * equipment and between them, pages add the moves of a grid of their own. The bag and equipment
 * slots reload whenever PlayerData.inventoryVersion changes, and the page's money label with them.
 * The right soft key closes the page.
 */
public class EnhanceBasePage extends BaseScreen {
    private static final int TITLE_HEIGHT = 20;
    private final String title;
    private final Group contentPanel;
    private final Group bagPanel;
    private final Group equipPanel;
    private final ItemSlot[] bagSlots = new ItemSlot[PlayerData.bagSize];
    private final ItemSlot[] equipSlots = new ItemSlot[PlayerData.equipSlotCount];
    private final ItemCursor cursor = new ItemCursor();
    private int selectedIndex;
    private int state;
    private int version;

    public EnhanceBasePage(String title) {
        this.title = title;
        int width = GameCanvas.getInstance().getWidth();
        int height = GameCanvas.getInstance().getHeight();
        setBounds(0, 0, width, height);
        setStyle((byte) 1);
        setSoftKeys(null, "back");
        int rows = (PlayerData.bagSize + PlayerData.bagColumns - 1) / PlayerData.bagColumns;
        int gridWidth = PlayerData.bagColumns * 22 + 2;
        int bagHeight = rows * 22 + 2;
        int contentHeight = height - TITLE_HEIGHT - bagHeight - 24 - 8 - 24;
        add(contentPanel = new Group(4, TITLE_HEIGHT, width - 8, contentHeight));
        add(bagPanel = new Group((width - gridWidth) >> 1, TITLE_HEIGHT + contentHeight + 4, gridWidth, bagHeight));
        add(equipPanel = new Group((width - gridWidth) >> 1, bagPanel.getY() + bagHeight + 4, gridWidth, 24));
        for (int i = 0; i < bagSlots.length; i++) {
            bagPanel.add(bagSlots[i] = new ItemSlot(PlayerData.getBagItem(0, i), 2 + i % PlayerData.bagColumns * 22,
                    2 + i / PlayerData.bagColumns * 22));
        }
        for (int i = 0; i < equipSlots.length; i++) {
            equipPanel.add(equipSlots[i] = new ItemSlot(PlayerData.getEquipItem(i), 2 + i * 22, 2));
        }
        bagPanel.add(cursor);
        version = PlayerData.inventoryVersion;
    }

    /** The page is shown: the cursor goes on the first bag slot and keys are taken. */
    protected void onAttach(Group parent) {
        super.onAttach(parent);
        state = 1;
        onSlotChanged(selectedIndex);
    }

    /** 1 once the page is shown and takes keys. */
    public final int getState() {
        return state;
    }

    public final Group contentPanel() {
        return contentPanel;
    }

    public final Group bagPanel() {
        return bagPanel;
    }

    public final Group equipPanel() {
        return equipPanel;
    }

    public final ItemSlot bagSlot(int index) {
        return bagSlots[index];
    }

    public final ItemSlot equipSlot(int index) {
        return equipSlots[index];
    }

    public final ItemCursor cursor() {
        return cursor;
    }

    /** The index of the selected slot in the cursor's panel. */
    public final int selectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects a slot of the cursor's panel and puts the cursor on it; pages override it to show
     * the selected item, calling this first.
     */
    public void onSlotChanged(int index) {
        selectedIndex = index;
        if (cursor.getOwner() == bagPanel) {
            cursor.moveTo(bagSlots[index].getX() - 2, bagSlots[index].getY() - 2);
        } else if (cursor.getOwner() == equipPanel) {
            cursor.moveTo(equipSlots[index].getX() - 2, equipSlots[index].getY() - 2);
        } else {
            moveCursorTo(index);
        }
    }

    /** Puts the cursor on a slot of the page's own grid in the content panel (pages with one). */
    public void moveCursorTo(int index) {
    }

    /** Shows the money anew (pages with a money label). */
    public void refreshMoney() {
    }

    /** Reloads the page's own slots after the bag, equipment or warehouse changed (pages with any). */
    protected void reloadSlots() {
    }

    public void update() {
        super.update();
        if (version != PlayerData.inventoryVersion) {
            version = PlayerData.inventoryVersion;
            for (int i = 0; i < bagSlots.length; i++) {
                bagSlots[i].setItem(PlayerData.getBagItem(0, i));
            }
            for (int i = 0; i < equipSlots.length; i++) {
                equipSlots[i].setItem(PlayerData.getEquipItem(i));
            }
            reloadSlots();
            refreshMoney();
            onSlotChanged(selectedIndex);
        }
    }

    /** The moves inside the bag and the equipment and between them; the right soft key closes. */
    public boolean handleKey(int type, int key) {
        if (type != 1 || state != 1) {
            return true;
        }
        if (key == 64) {
            close();
            return true;
        }
        int columns = PlayerData.bagColumns;
        int i = selectedIndex;
        boolean up = key == 1 || key == 2048;
        boolean down = key == 2 || key == 131072;
        boolean left = key == 4 || key == 8192;
        boolean right = key == 8 || key == 32768;
        if (cursor.getOwner() == bagPanel) {
            if (up && i >= columns) {
                onSlotChanged(i - columns);
            } else if (down && i + columns < bagSlots.length) {
                onSlotChanged(i + columns);
            } else if (down) {
                equipPanel.add(cursor);
                onSlotChanged(Math.min(i % columns, equipSlots.length - 1));
            } else if (left && i % columns > 0) {
                onSlotChanged(i - 1);
            } else if (right && i % columns < columns - 1 && i + 1 < bagSlots.length) {
                onSlotChanged(i + 1);
            }
        } else if (cursor.getOwner() == equipPanel) {
            if (up) {
                bagPanel.add(cursor);
                onSlotChanged((bagSlots.length - 1) / columns * columns + i % columns);
            } else if (left && i > 0) {
                onSlotChanged(i - 1);
            } else if (right && i < equipSlots.length - 1) {
                onSlotChanged(i + 1);
            }
        }
        return true;
    }

    /** The page's background, its title and the frames of the bag and the equipment. */
    public void paintBackground(Graphics2 g) {
        g.setColor(0x101828);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(Fonts.defaultFont);
        g.setColor(0xffffff);
        g.drawString(title, getWidth() >> 1, TITLE_HEIGHT >> 1, 1 | 2);
        g.setColor(0x59c1f1);
        g.drawRect(contentPanel.getX() - 1, contentPanel.getY() - 1, contentPanel.getWidth() + 1, contentPanel.getHeight() + 1);
        g.drawRect(bagPanel.getX() - 1, bagPanel.getY() - 1, bagPanel.getWidth() + 1, bagPanel.getHeight() + 1);
        g.drawRect(equipPanel.getX() - 1, equipPanel.getY() - 1, equipPanel.getWidth() + 1, equipPanel.getHeight() + 1);
    }
}
