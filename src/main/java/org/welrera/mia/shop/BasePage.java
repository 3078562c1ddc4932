package org.welrera.mia.shop;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;
import game.engine.core.ui.Screen;

import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.Skill;
import org.welrera.mia.model.skill.SkillSlot;
import org.welrera.mia.screen.BaseScreen;
import org.welrera.mia.screen.SkillMenu;

/**
 * The skill page's frame: a slot area on top that the page fills, the list of learned skills
 * (rows of seven) under it and the six shortcut keys at the bottom, and a cursor frame that
 * moves over the cells of the area holding it. Back closes the page.
 */
public abstract class BasePage extends BaseScreen {
    /** Cells in a row of the list; the page's slot grid has the same width. */
    public static final int ROW = 7;
    private static final int CELL = SkillSlot.SIZE + 2;
    private final String title;
    private Group slotArea;
    private Group listArea;
    private Group shortcutArea;
    private SkillSlot[] listCells;
    private SkillSlot[] shortcutCells;
    private Screen cursor;
    private int selectedIndex;
    private int state;

    public BasePage(String title) {
        this.title = title;
        setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
    }

    /** Builds the areas and their cells, the cursor on the first learned skill. */
    protected void onAttach(Group parent) {
        super.onAttach(parent);
        int width = ROW * CELL + 22;
        int left = (getWidth() - width) >> 1;
        add(slotArea = new Group(left, 22, width, 150));
        add(listArea = new Group(left, 190, width, 2 * CELL + 2));
        add(shortcutArea = new Group(left, 258, width, CELL + 2));
        listCells = cells(listArea, PlayerData.skillSlotCount);
        shortcutCells = cells(shortcutArea, PlayerData.SKILL_SLOTS);
        cursor = new Screen(0, 0, CELL + 2, CELL + 2) {
            public void paint(Graphics2 g) {
                g.setColor(0xffff00);
                g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
            }
        };
        listArea.add(cursor);
        updateView();
        selectSlot(0);
        state = 1;
    }

    private static SkillSlot[] cells(Group area, int count) {
        SkillSlot[] cells = new SkillSlot[count];
        int left = (area.getWidth() - ROW * CELL) >> 1;
        for (int i = 0; i < count; i++) {
            area.add(cells[i] = new SkillSlot(null));
            cells[i].setPosition(left + i % ROW * CELL, 2 + i / ROW * CELL);
        }
        return cells;
    }

    /** The learned skills, in the order of the skill table. */
    private void loadList() {
        Skill[] skills = PlayerData.getLearnedSkills();
        int n = 0;
        for (int i = 0; i < skills.length && n < listCells.length; i++) {
            if (skills[i].getLevel() > 0) {
                listCells[n++].setSkill(skills[i]);
            }
        }
        while (n < listCells.length) {
            listCells[n++].setSkill(null);
        }
    }

    /** 0 while the page is built, 1 once it takes keys. */
    public int getState() {
        return state;
    }

    public Group getSlotArea() {
        return slotArea;
    }

    public Group getListArea() {
        return listArea;
    }

    public Group getShortcutArea() {
        return shortcutArea;
    }

    public SkillSlot getListCell(int index) {
        return listCells[index];
    }

    public SkillSlot getShortcutCell(int index) {
        return shortcutCells[index];
    }

    /** The frame over the selected cell; the area holding it is its owner. */
    public Screen getCursor() {
        return cursor;
    }

    /** The selected cell of the area holding the cursor. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** A skill was learned: the list shows the learned skills again. */
    protected void applySelection() {
        loadList();
    }

    /** The list and the keys show their skills again and the selected cell is selected anew. */
    protected void updateView() {
        loadList();
        for (int i = 0; i < shortcutCells.length; i++) {
            shortcutCells[i].setSkill(PlayerData.getSlot(i));
        }
        selectSlot(selectedIndex);
    }

    /** Selects a cell of the cursor's area and moves the cursor onto it. */
    public void selectSlot(int index) {
        selectedIndex = index;
        SkillSlot[] cells = cursor.getOwner() == listArea ? listCells : cursor.getOwner() == shortcutArea ? shortcutCells : null;
        if (cells == null) {
            placeCursor(index);
        } else {
            cursor.setPosition(cells[index].getX() - 2, cells[index].getY() - 2);
        }
    }

    /** Moves the cursor onto slot index of the slot area, which the page fills. */
    public abstract void placeCursor(int index);

    /**
     * Moves among the list and the keys (the page moves in its slot area and from the list's
     * first row up to it); back closes the page. The page takes every key.
     */
    public boolean handleKey(int type, int key) {
        if (type != 1) {
            return true;
        }
        int i = selectedIndex;
        boolean up = key == 1 || key == 2048;
        boolean down = key == 2 || key == 131072;
        boolean left = key == 4 || key == 8192;
        boolean right = key == 8 || key == 32768;
        if (key == 64) {
            close();
        } else if (cursor.getOwner() == listArea) {
            if (up && i >= ROW) {
                selectSlot(i - ROW);
            } else if (down && i + ROW < listCells.length) {
                selectSlot(i + ROW);
            } else if (down) {
                shortcutArea.add(cursor);
                selectSlot(Math.min(i % ROW, shortcutCells.length - 1));
            } else if (left && i % ROW > 0 || right && i % ROW < ROW - 1 && i + 1 < listCells.length) {
                selectSlot(left ? i - 1 : i + 1);
            }
        } else if (cursor.getOwner() == shortcutArea) {
            if (up) {
                listArea.add(cursor);
                selectSlot((listCells.length - 1) / ROW * ROW + i);
            } else if (left && i > 0 || right && i < shortcutCells.length - 1) {
                selectSlot(left ? i - 1 : i + 1);
            }
        }
        return true;
    }

    /** The title, the areas' frames and the keys' names. */
    public void paintBackground(Graphics2 g) {
        g.setColor(0x0c1020);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0xffffff);
        g.drawString(title, getX() + (getWidth() >> 1), getY() + 4, 17);
        Group[] areas = { slotArea, listArea, shortcutArea };
        g.setColor(0x5878a0);
        for (int i = 0; i < areas.length; i++) {
            g.drawRect(areas[i].getX() - 1, areas[i].getY() - 1, areas[i].getWidth() + 1, areas[i].getHeight() + 1);
        }
        g.setColor(0xc8eafa);
        g.drawString("Learned", listArea.getX(), listArea.getY() - 2, 36);
        for (int i = 0; i < shortcutCells.length; i++) {
            Screen cell = shortcutCells[i];
            g.drawString(SkillMenu.KEY_LABELS[i].substring(0, 1), shortcutArea.getX() + cell.getX() + (cell.getWidth() >> 1), shortcutArea.getY() + cell.getBottom() + 1, 17);
        }
    }
}
