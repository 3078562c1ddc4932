package org.welrera.mia.game.widget;

import game.engine.core.gfx.Fonts;
import game.engine.core.ui.TextLabel;
import game.engine.core.util.TextUtil;

import org.welrera.mia.game.GameState;

/**
 * A page's text block about the selected item: its name, level requirement and bonuses, then a
 * line of the page's own (a price, a cost) that subclasses give in note().
 */
public class ItemView extends TextLabel {
    private GameState item;

    public ItemView(GameState item, int x, int y) {
        super("", 224, 4 * (Fonts.defaultFont.getHeight() + 2));
        setPosition(x, y);
        setItem(item);
    }

    public void setItem(GameState item) {
        this.item = item;
        if (item == null || item.isEmpty()) {
            setText("");
            return;
        }
        String note = note(item);
        setText(describe(item) + (note == null ? "" : "|" + note));
    }

    /** Describes the item anew after a setting of the view changed. */
    protected final void refresh() {
        setItem(item);
    }

    /** The page's own line about a (non-empty) item, or null. */
    protected String note(GameState item) {
        return null;
    }

    /** An upgrade's cost and chance, or that the item cannot be upgraded further. */
    protected static String upgradeNote(GameState item, int costTimes) {
        if (item.getUpgradeLevel() >= GameState.MAX_UPGRADE) {
            return "Ko thể cường hoá";
        }
        return "Cường hoá: " + item.getUpgradeCost() * costTimes + " (" + item.getUpgradeChance() / 100 + "%)";
    }

    /** The name in yellow, then the level requirement and the bonuses. */
    public static String describe(GameState item) {
        return TextUtil.colored(item.getDisplayName(), "ffff00") + "|Cấp " + item.getLevelRequirement() + "  Công "
                + item.getAttack() + "  Thủ " + item.getDefense() + "  HP " + item.getHp();
    }
}
