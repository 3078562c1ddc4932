package org.welrera.mia.game;

import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.ItemBase;
import org.welrera.mia.data.tables.ItemValue;

/**
 * An item: its row of the item table and its stat bonuses. The catalogue, built by init() once
 * the tables are loaded, holds one of each item by id.
 */
public final class GameState {
    private static GameState[] catalogue = new GameState[0];
    private final ItemBase base;
    private final ItemValue value;

    /** The empty item: an empty bag or equipment slot. */
    public GameState() {
        this(null, null);
    }

    private GameState(ItemBase base, ItemValue value) {
        this.base = base;
        this.value = value;
    }

    /** Builds the catalogue from the item tables. */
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
    }

    /** The catalogue's item with this id, or the empty item. */
    public static GameState byId(int id) {
        return id >= 0 && id < catalogue.length && catalogue[id] != null ? catalogue[id] : new GameState();
    }

    public boolean isEmpty() {
        return base == null;
    }

    public String getDisplayName() {
        return isEmpty() ? "" : base.name;
    }
}
