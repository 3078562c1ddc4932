package org.welrera.mia.game;

import game.engine.core.util.RandomUtil;

import java.util.Vector;

import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.ItemBase;
import org.welrera.mia.data.tables.ItemFix;
import org.welrera.mia.data.tables.ItemValue;

/**
 * An item: its row of the item table, its stat bonuses, its upgrade level and whether it is
 * appraised. The catalogue, built by init() once the tables are loaded, holds one of each item by
 * id; the items the game hands out are new copies of them.
 */
public final class GameState {
    /** getUpgradeLevel() of an item that the upgrade table takes no further. */
    public static final int MAX_UPGRADE = 999;
    private static GameState[] catalogue = new GameState[0];
    private final ItemBase base;
    private final ItemValue value;
    private int upgradeLevel;
    private boolean identified = true;
    private boolean betting;

    /** The empty item: an empty bag or equipment slot. */
    public GameState() {
        this(null, null);
    }

    private GameState(ItemBase base, ItemValue value) {
        this.base = base;
        this.value = value;
    }

    /** Builds the catalogue from the item tables and the views of the other tables. */
    public static void init() {
        int size = 0;
        for (int i = 0; i < GameData.itemBases.length; i++) {
            size = Math.max(size, GameData.itemBases[i].id + 1);
        }
        GameState[] items = new GameState[size];
        for (int i = 0; i < GameData.itemBases.length; i++) {
            ItemBase base = GameData.itemBases[i];
            ItemValue value = null;
            for (int j = 0; j < GameData.itemValues.length; j++) {
                if (GameData.itemValues[j].itemId == base.id) {
                    value = GameData.itemValues[j];
                }
            }
            items[base.id] = new GameState(base, value);
        }
        catalogue = items;
        GameData.makeViews();
    }

    /** A new item of this id, or the empty item. */
    public static GameState byId(int id) {
        return id >= 0 && id < catalogue.length && catalogue[id] != null ? catalogue[id].copy() : new GameState();
    }

    /** A new item of a random shop item or treasure. */
    public static GameState random() {
        Vector items = list(-1, 0, 1000, -1, 99, 1);
        if (items.isEmpty()) {
            return new GameState();
        }
        return (GameState) items.elementAt(RandomUtil.nextInt(items.size()));
    }

    /** New shop items of levels min to max that the job can use, up to the tier. */
    public static Vector listShopItems(int minLevel, int maxLevel, int job, int tier) {
        return list(0, minLevel, maxLevel, job, tier, 0);
    }

    /** New treasures that the job can use. */
    public static Vector listTreasures(int job) {
        return list(1, 0, 1000, job, 99, 1);
    }

    /** Items of a kind (any of 0 to lastKind when kind is -1), a level range, a job and a tier. */
    private static Vector list(int kind, int minLevel, int maxLevel, int job, int tier, int lastKind) {
        Vector items = new Vector();
        for (int i = 0; i < catalogue.length; i++) {
            ItemBase b = catalogue[i] == null ? null : catalogue[i].base;
            if (b != null && (kind < 0 ? b.kind <= lastKind : b.kind == kind) && b.level >= minLevel && b.level <= maxLevel
                    && (job < 0 || b.job < 0 || b.job == job) && b.tier <= tier) {
                items.addElement(catalogue[i].copy());
            }
        }
        return items;
    }

    GameState copy() {
        GameState item = new GameState(base, value);
        item.upgradeLevel = upgradeLevel;
        item.identified = identified;
        return item;
    }

    /** An item as the save keeps it: id, upgrade level, appraised. */
    static GameState read(int id, int upgradeLevel, boolean identified) {
        GameState item = byId(id);
        item.upgradeLevel = upgradeLevel;
        item.identified = identified;
        return item;
    }

    /** The upgrade level as the save keeps it. */
    int getUpgrades() {
        return upgradeLevel;
    }

    public boolean isEmpty() {
        return base == null;
    }

    public int getId() {
        return isEmpty() ? -1 : base.id;
    }

    /** The name, with "+n" for an upgraded item and "?" for one not yet appraised. */
    public String getDisplayName() {
        if (isEmpty()) {
            return "";
        }
        return base.name + (shownUpgrades() > 0 ? " +" + shownUpgrades() : "") + (identified ? "" : " ?");
    }

    /** The upgrade level that shows and counts: none until the item is appraised. */
    private int shownUpgrades() {
        return identified ? upgradeLevel : 0;
    }

    /** The equipment slot it is worn in, -1 when it is not worn. */
    public byte getEquipSlot() {
        return base.slot;
    }

    /** The job that can use it, -1 any. */
    public byte getJobId() {
        return base.job;
    }

    public byte getLevelRequirement() {
        return base.level;
    }

    public int getPrice() {
        return base.price;
    }

    /** Half the price, and half of what its upgrades cost. */
    public int getSellPrice() {
        int upgrades = 0;
        for (int i = 0; i < upgradeLevel; i++) {
            ItemFix fix = fix(i);
            upgrades += fix == null ? 0 : fix.cost;
        }
        return (base.price + upgrades) / 2;
    }

    /** Each upgrade level that shows adds a tenth of the item's bonuses. */
    public int getAttack() {
        return value == null ? 0 : value.attack * (10 + shownUpgrades()) / 10;
    }

    public int getDefense() {
        return value == null ? 0 : value.defense * (10 + shownUpgrades()) / 10;
    }

    public int getHp() {
        return value == null ? 0 : value.hp * (10 + shownUpgrades()) / 10;
    }

    /** The upgrade level, or MAX_UPGRADE when the upgrade table has no next level for it. */
    public int getUpgradeLevel() {
        return fix(upgradeLevel) == null ? MAX_UPGRADE : upgradeLevel;
    }

    private static ItemFix fix(int level) {
        for (int i = 0; i < GameData.itemFixes.length; i++) {
            if (GameData.itemFixes[i].level == level) {
                return GameData.itemFixes[i];
            }
        }
        return null;
    }

    public int getUpgradeCost() {
        return fix(upgradeLevel).cost;
    }

    /** The chance of the next upgrade, per 10000. */
    public int getUpgradeChance() {
        return fix(upgradeLevel).chance;
    }

    public void upgradeSucceeded() {
        upgradeLevel++;
    }

    /** A failed upgrade takes the item a level back. */
    public void upgradeFailed() {
        if (upgradeLevel > 0) {
            upgradeLevel--;
        }
    }

    public int getAppraiseCost() {
        return base.price / 4;
    }

    public boolean isIdentified() {
        return identified;
    }

    public void appraise() {
        identified = true;
    }

    /** The item is bought as a bet: what it is worth shows when the bet settles. */
    public void startBet() {
        betting = true;
    }

    /** Settles a bet: a random upgrade level from 0 to 4, hidden until the item is appraised. */
    public void settle() {
        if (betting) {
            betting = false;
            upgradeLevel = RandomUtil.nextInt(5);
            identified = false;
        }
    }

    /** Takes the item out of the bag, the equipment or the warehouse. */
    public void discard() {
        PlayerData.remove(this);
    }
}
