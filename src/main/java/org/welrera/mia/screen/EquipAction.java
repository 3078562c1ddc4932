package org.welrera.mia.screen;

import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;

/**
 * Wears an item (ItemMenu has checked the job and level): what was worn in its slot goes back to
 * the bag, and a warehouse item goes through the bag. The game is saved and the window shows the
 * hero's new stats, or why the item cannot be worn; fire or a soft key closes it.
 */
public final class EquipAction extends MessageBox {
    public EquipAction(GameState item) {
        super(equip(item));
    }

    private static String equip(GameState item) {
        if (item.getEquipSlot() < 0) {
            return "Ko thể trang bị " + item.getDisplayName();
        }
        if (!inBag(item)) {
            // A warehouse item: out of the warehouse and into the bag first.
            item.discard();
            if (!PlayerData.collectItem(item)) {
                PlayerData.storeItem(item);
                return "Túi đã đầy";
            }
        }
        PlayerData.equip(item);
        PlayerData.refreshInventory();
        if (Game.getCurrent() != null) {
            Game.getCurrent().refreshCharacter();
        }
        return "Trang bị " + item.getDisplayName() + "|Công " + PlayerData.current().getAttack() + "  Thủ "
                + PlayerData.current().getDefense() + "  HP " + PlayerData.current().getHp();
    }

    private static boolean inBag(GameState item) {
        for (int i = 0; i < PlayerData.bagSize; i++) {
            if (PlayerData.getBagItem(0, i) == item) {
                return true;
            }
        }
        return false;
    }
}
