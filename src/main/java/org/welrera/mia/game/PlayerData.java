package org.welrera.mia.game;

import game.engine.core.util.Storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.welrera.mia.data.CareerData;
import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.MissionItem;
import org.welrera.mia.model.Skill;
import org.welrera.mia.screen.Game;

/**
 * The save game, one record in the record store "save" + slot: whether the intro was shown, the
 * hero, the map, the money, the bag, the worn items, the warehouse, the crystal (primary) and
 * supply (secondary) counts, the task reached, the learned skills, the shortcut keys and the last
 * task whose told step has paid its reward.
 */
public final class PlayerData {
    public static final int bagColumns = 6;
    public static final int bagSize = 18;
    public static final int equipSlotCount = 6;
    public static final int warehouseColumns = 6;
    public static final int warehouseSize = 18;
    /** The row length of a shop's item grid. */
    public static final int rowSize = 8;
    /** The shortcut keys 1, 3, 7, 9, * and #. */
    public static final int SKILL_SLOTS = 6;
    /** The skills a skill page lists. */
    public static final int skillSlotCount = 14;
    private static final int COUNTER_LIMIT = 99;
    private static int slot;
    private static byte[] record;
    private static boolean introShown;
    private static CareerData player = new CareerData();
    private static int mapId;
    private static int money;
    private static GameState[] bag;
    private static GameState[] equipment;
    private static GameState[] warehouse;
    private static int primaryCount;
    private static int secondaryCount;
    private static int task;
    private static Skill[] skills = new Skill[0];
    private static int[] shortcuts = new int[SKILL_SLOTS];
    private static int toldTask;
    private static boolean locked;
    /** Counts the changes of the bag and the equipment, for the pages that show them. */
    public static int inventoryVersion;

    static {
        reset();
    }

    private PlayerData() {
    }

    public static void setSlot(int saveSlot) {
        slot = saveSlot;
    }

    /** Reads the slot's record, if there is one. */
    public static void load() throws Exception {
        record = Storage.read("save" + slot);
    }

    public static boolean hasRecord() {
        return record != null;
    }

    /** Takes the game from the record that load() read. */
    public static void restore() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        reset();
        introShown = in.readBoolean();
        player = new CareerData(in);
        mapId = in.readShort();
        money = in.readInt();
        readItems(in, bag);
        readItems(in, equipment);
        readItems(in, warehouse);
        primaryCount = in.readShort();
        secondaryCount = in.readShort();
        task = in.readShort();
        for (int i = 0; i < skills.length; i++) {
            skills[i].setLevel(in.readByte());
        }
        for (int i = 0; i < SKILL_SLOTS; i++) {
            shortcuts[i] = in.readShort();
        }
        toldTask = in.readShort();
        refreshStats();
    }

    private static void readItems(DataInputStream in, GameState[] items) throws IOException {
        for (int i = 0; i < items.length; i++) {
            int id = in.readShort();
            items[i] = GameState.read(id, in.readByte(), in.readBoolean());
        }
    }

    private static void writeItems(DataOutputStream out, GameState[] items) throws IOException {
        for (int i = 0; i < items.length; i++) {
            out.writeShort(items[i].getId());
            out.writeByte(items[i].isEmpty() ? 0 : items[i].getUpgrades());
            out.writeBoolean(items[i].isIdentified());
        }
    }

    /** Writes the game to the slot's record. */
    public static void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(introShown);
            player.write(out);
            out.writeShort(mapId);
            out.writeInt(money);
            writeItems(out, bag);
            writeItems(out, equipment);
            writeItems(out, warehouse);
            out.writeShort(primaryCount);
            out.writeShort(secondaryCount);
            out.writeShort(task);
            for (int i = 0; i < skills.length; i++) {
                out.writeByte(skills[i].getLevel());
            }
            for (int i = 0; i < SKILL_SLOTS; i++) {
                out.writeShort(shortcuts[i]);
            }
            out.writeShort(toldTask);
            record = bytes.toByteArray();
            Storage.write("save" + slot, record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A new game in the town; whether the intro was shown stays. */
    public static void reset() {
        player = new CareerData();
        mapId = 0;
        money = 0;
        bag = empty(bagSize);
        equipment = empty(equipSlotCount);
        warehouse = empty(warehouseSize);
        primaryCount = 0;
        secondaryCount = 0;
        task = 0;
        skills = new Skill[0];
        reloadSkills();
        for (int i = 0; i < SKILL_SLOTS; i++) {
            shortcuts[i] = -1;
        }
        toldTask = -1;
        inventoryVersion++;
    }

    private static GameState[] empty(int size) {
        GameState[] items = new GameState[size];
        for (int i = 0; i < size; i++) {
            items[i] = new GameState();
        }
        return items;
    }

    /** Gives the hero a career at a tier. */
    public static void initCareer(int career, int tier) {
        player.setCareer((byte) career);
        player.setTier((byte) tier);
    }

    /** The hero. */
    public static CareerData current() {
        return player;
    }

    /** A hero has been created in this game. */
    public static boolean hasCharacter() {
        return player.getName().length() > 0;
    }

    /** The hero's stats from the career, the level and the worn items. */
    public static void refreshStats() {
        int attack = 0;
        int defense = 0;
        int hp = 0;
        for (int i = 0; i < equipment.length; i++) {
            attack += equipment[i].getAttack();
            defense += equipment[i].getDefense();
            hp += equipment[i].getHp();
        }
        player.refreshStats(attack, defense, hp);
    }

    public static int getMapId() {
        return mapId;
    }

    public static void setMapId(int id) {
        mapId = id;
    }

    public static boolean isIntroShown() {
        return introShown;
    }

    /** Marks the intro as shown and saves it. */
    public static void setIntroShown(boolean shown) {
        introShown = shown;
        save();
    }

    public static int getMoney() {
        return money;
    }

    public static void spendMoney(int amount) {
        money -= amount;
    }

    public static void addMoney(int amount) {
        money += amount;
    }

    /** Bag slot i of a bag page (page 0 is the bag); the empty item past the bag. */
    public static GameState getBagItem(int page, int i) {
        int index = page * bagSize + i;
        return index >= 0 && index < bag.length ? bag[index] : new GameState();
    }

    public static GameState getEquipItem(int i) {
        return equipment[i];
    }

    public static GameState getWarehouseItem(int i) {
        return warehouse[i];
    }

    /** Puts an item in the first empty place; false when there is none. */
    private static boolean put(GameState[] items, GameState item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) {
                items[i] = holds(item) ? item.copy() : item;
                inventoryVersion++;
                return true;
            }
        }
        return false;
    }

    private static boolean holds(GameState item) {
        return indexOf(bag, item) >= 0 || indexOf(equipment, item) >= 0 || indexOf(warehouse, item) >= 0;
    }

    private static int indexOf(GameState[] items, GameState item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == item) {
                return i;
            }
        }
        return -1;
    }

    /** Puts an item in the bag; false when the bag is full. */
    public static boolean collectItem(GameState item) {
        return put(bag, item);
    }

    /** Puts an item in the warehouse; false when it is full. */
    public static boolean storeItem(GameState item) {
        return put(warehouse, item);
    }

    /** Takes an item out of the bag, the equipment or the warehouse. */
    static void remove(GameState item) {
        GameState[][] places = { bag, equipment, warehouse };
        for (int p = 0; p < places.length; p++) {
            int i = indexOf(places[p], item);
            if (i >= 0) {
                places[p][i] = new GameState();
                inventoryVersion++;
                return;
            }
        }
    }

    /** Wears a bag item in its slot; what was worn there goes back to the bag in its place. */
    public static void equip(GameState item) {
        int i = indexOf(bag, item);
        int slot = item.getEquipSlot();
        bag[i] = equipment[slot];
        equipment[slot] = item;
        inventoryVersion++;
        refreshStats();
    }

    /** Closes the gaps of the bag, takes the worn items' figures anew and saves. */
    public static void refreshInventory() {
        int to = 0;
        for (int i = 0; i < bag.length; i++) {
            if (!bag[i].isEmpty()) {
                GameState item = bag[i];
                bag[i] = bag[to];
                bag[to++] = item;
            }
        }
        inventoryVersion++;
        refreshStats();
        save();
    }

    /** An appraised item that is worn changes the hero's stats: true when it did. */
    public static boolean applyEnhancement(GameState item) {
        if (indexOf(equipment, item) < 0) {
            return false;
        }
        refreshStats();
        return true;
    }

    /**
     * The reward of a task (1 to 12) from the task-item table: an item, money, experience (the game's,
     * so a level is told); the task's step is not told again.
     */
    public static void grantReward(int reward) {
        toldTask = task;
        for (int i = 0; i < GameData.missionItems.length; i++) {
            MissionItem row = GameData.missionItems[i];
            if (row.reward == reward) {
                if (row.itemId >= 0) {
                    collectItem(GameState.byId(row.itemId));
                }
                money += row.money;
                Game.getCurrent().addExperience(row.exp);
            }
        }
        save();
    }

    /** The task the hero is on. */
    public static int getTask() {
        return task;
    }

    public static void setTask(int value) {
        task = value;
    }

    /** The last task whose told step has paid its reward: it is not told again. */
    public static int getToldTask() {
        return toldTask;
    }

    public static int getPrimaryCount() {
        return primaryCount;
    }

    public static void setPrimaryCount(int count) {
        primaryCount = count;
    }

    public static int getPrimaryLimit() {
        return COUNTER_LIMIT;
    }

    public static int getSecondaryCount() {
        return secondaryCount;
    }

    public static void setSecondaryCount(int count) {
        secondaryCount = count;
    }

    public static int getSecondaryLimit() {
        return COUNTER_LIMIT;
    }

    /** Every skill of the skill table, with the level learned. */
    public static Skill[] getLearnedSkills() {
        return skills;
    }

    /** Makes the skill list anew from the skill table, keeping the levels learned. */
    public static void reloadSkills() {
        Skill[] list = new Skill[GameData.skills == null ? 0 : GameData.skills.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = new Skill(GameData.skills[i]);
            list[i].setLevel(i < skills.length ? skills[i].getLevel() : 0);
        }
        skills = list;
    }

    public static Skill getSkillById(int id) {
        return id >= 0 && id < skills.length ? skills[id] : new Skill();
    }

    /** The skills of a job at a tier: its base skills and those of the tier's career; null when none. */
    public static Skill[] getLearnableSkills(int jobId, int tier) {
        Vector list = new Vector();
        for (int i = 0; i < skills.length; i++) {
            if (skills[i].getJobId() == jobId && (skills[i].getTier() == 0 || skills[i].getTier() == tier)) {
                list.addElement(skills[i]);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        Skill[] learnable = new Skill[list.size()];
        list.copyInto(learnable);
        return learnable;
    }

    /** Forgets every skill and its shortcut; returns the points that were spent on them. */
    public static int forgetSkills() {
        int points = 0;
        for (int i = 0; i < skills.length; i++) {
            for (int level = 1; level <= skills[i].getLevel(); level++) {
                points += GameData.skills[i].costForLevel(level);
            }
            skills[i].setLevel(0);
        }
        for (int i = 0; i < SKILL_SLOTS; i++) {
            shortcuts[i] = -1;
        }
        return points;
    }

    /** The skill on a shortcut key, the empty skill when none. */
    public static Skill getSlot(int i) {
        return getSkillById(shortcuts[i]);
    }

    /** Puts a skill on a shortcut key, taking it off any other key. */
    public static void bindKey(Skill skill, int i) {
        unbind(skill);
        shortcuts[i] = skill.getId();
        save();
    }

    public static void unbind(Skill skill) {
        int i = getShortcutIndex(skill);
        if (i >= 0) {
            shortcuts[i] = -1;
            save();
        }
    }

    /** The shortcut key a skill is on, -1 when none. */
    public static int getShortcutIndex(Skill skill) {
        for (int i = 0; i < SKILL_SLOTS; i++) {
            if (shortcuts[i] == skill.getId() && !skill.isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** A change of career is being applied: the skill pages wait. */
    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean value) {
        locked = value;
    }

    /** Shows the hero's new figures in the running game, if there is one. */
    public static void reloadStatus() {
        if (Game.getCurrent() != null) {
            Game.getCurrent().refreshCharacter();
        }
    }
}
