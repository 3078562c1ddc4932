package org.welrera.mia.game;

import org.welrera.mia.data.GameData;

/**
 * The item-set rule, static: wearing every item of a set (the ItemSet table) completes the set.
 * The worn items are counted one equipment slot at a time: reset() starts a count, update() takes
 * the next slot in; isActive() tells whether a piece of a set was counted, isComplete() whether a
 * whole set was.
 */
public final class ItemRules {
    private static int slot;
    private static int[] counted = new int[0];

    private ItemRules() {
    }

    public static void reset() {
        slot = 0;
        counted = new int[GameData.itemSets == null ? 0 : GameData.itemSets.length];
    }

    public static void update() {
        if (slot >= PlayerData.equipSlotCount) {
            return;
        }
        int id = PlayerData.getEquipItem(slot++).getId();
        for (int s = 0; s < counted.length; s++) {
            short[] items = GameData.itemSets[s].items;
            for (int i = 0; i < items.length; i++) {
                counted[s] += items[i] == id ? 1 : 0;
            }
        }
    }

    public static boolean isActive() {
        for (int s = 0; s < counted.length; s++) {
            if (counted[s] > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isComplete() {
        for (int s = 0; s < counted.length; s++) {
            if (counted[s] > 0 && counted[s] == GameData.itemSets[s].items.length) {
                return true;
            }
        }
        return false;
    }
}
