/*
 * Builds an enhancement page on top of EnhanceBasePage. onAttach adds a money label and an item
 * detail view. onSlotChanged keeps that view on the item under the cursor, and handleKey opens an
 * item menu for a non-empty bag or equipment cell. refreshMoney always rewrites the money label
 * from PlayerData, while onAction does so only for the action that matches the first tab entry.
 */
package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.ui.Group;
import game.engine.core.ui.Menu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.MoneyLabel;
import org.welrera.mia.game.widget.ValueLabel;
import org.welrera.mia.model.enhance.ItemDetailView;
import org.welrera.mia.screen.ItemMenu;

// Advanced enhancement panel
public final class AdvancedEnhancePage extends EnhanceBasePage {
	/**
	 * Row 0 is used for bag items and row 1 for equipped items. The first entry of each row is the
	 * same action string that onAction matches.
	 */
	private static final String[][] tabLabels = new String[][] {
		{ "\u0020\u0020C\u01b0\u1eddng ho\u00e1\u0020\u0020", "Xem", "Trang b\u1ecb", "V\u1ee9t", "back" },
		{ "\u0020\u0020C\u01b0\u1eddng ho\u00e1\u0020\u0020", "Xem", "back" }
	};
	private ValueLabel moneyPanel;         // shows the player's gold
	private ItemDetailView detailPanel;           // item detail view

	public AdvancedEnhancePage() {
		super("C\u01B0\u1EDDng ho\u00E1 cao c\u1EA5p");
		setSoftKeys(null, "back");
	}

	protected final void onAttach(Group parent) {
		super.onAttach(parent);
		contentPanel().add(moneyPanel = new MoneyLabel(8, 2 + Fonts.defaultFont.getHeight()));
		// detailPanel stays null until this line, and onSlotChanged checks for that before
		// touching it.
		contentPanel().add(detailPanel = new ItemDetailView(bagSlot(0).getItem(), 8, 28));
	}

	public final void onAction(Menu menu, String action) {
		if(action.equals("\u0020\u0020C\u01b0\u1eddng ho\u00e1\u0020\u0020")) {
			moneyPanel.getLabel().setText(String.valueOf(PlayerData.getMoney()));
		}
	}

	public final void refreshMoney() {
		moneyPanel.getLabel().setText(String.valueOf(PlayerData.getMoney()));
	}

	public final void onSlotChanged(int index) {
		super.onSlotChanged(index);
		if(detailPanel != null) {
			// When the cursor belongs to neither panel, the view keeps its last item.
			if(cursor().getOwner() == bagPanel()) {
				detailPanel.setItem(bagSlot(index).getItem());
			} else if(cursor().getOwner() == equipPanel()) {
				detailPanel.setItem(equipSlot(index).getItem());
			}
		}
	}

	public final boolean handleKey(int type, int code) {
		// Only state 1 reacts, and there codes 16, 32 and 16384 act as confirm keys.
		if(getState() == 1) {
			switch(type) {
			case 1:
				switch(code) {
				case 16:
				case 32:
				case 16384:
					// A menu opens only for a non-empty bag or equipment cell. The key still goes
					// on to super.handleKey.
					if(cursor().getOwner() == bagPanel()) {
						final GameState item;
						if(!(item = bagSlot(selectedIndex()).getItem()).isEmpty()) {
							getManager().show(new ItemMenu(this, tabLabels[0], cursor().getScreenX(), cursor().getScreenY(), item));
						}
					} else if(cursor().getOwner() == equipPanel()) {
						final GameState item;
						if(!(item = equipSlot(selectedIndex()).getItem()).isEmpty()) {
							getManager().show(new ItemMenu(this, tabLabels[1], cursor().getScreenX(), cursor().getScreenY(), item));
						}
					} else if(cursor().getOwner() == null) {
						// With the cursor outside both panels, a confirm runs ItemRules.update
						// once per equipment slot, but only when the rules report active and
						// complete. It then resets the rules and reloads every bag cell from
						// PlayerData.
						if(ItemRules.isActive()) {
							if(ItemRules.isComplete()) {
								for(int row = 0; row < PlayerData.equipSlotCount; ++row) {
									ItemRules.update();
								}
								ItemRules.reset();
								for(int col = 0; col < PlayerData.bagSize; ++col) {
									bagSlot(col).setItem(PlayerData.getBagItem(selectedIndex(), col));
								}
							}
						}
					}
				}
			}
		}
		return super.handleKey(type, code);
	}
}
