package org.welrera.mia.screen;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.util.RandomUtil;
import game.engine.core.ui.Group;
import org.welrera.mia.GameSettings;
import org.welrera.mia.shop.DialogScreen;
import org.welrera.mia.data.GameData;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.action.ActionScreen;
import org.welrera.mia.model.action.Refreshable;
import org.welrera.mia.model.detail.ItemDetail;

/**
 * Context menu for an item. The menu will allow the player to
 * perform the following tasks:
 * <ul>
 *    <li>View item details</li>
 *    <li>Equip a weapon or armor</li>
 *    <li>Throw an item away, store or collect it</li>
 *    <li>Buy or sell an item</li>
 *    <li>Upgrade or appraise an item</li>
 * </ul>
 *
 */
public final class ItemMenu extends MenuWindow implements Refreshable {
	/** The item currently being managed. */
	private GameState item;

	/**
	 * Creates a new item context menu.
	 * 
	 * @param parent the parent screen
	 * @param labels the command labels for the context menu
	 * @param x the X location of the menu
	 * @param y the Y location of the menu
	 * @param item the target item
	 */
	public ItemMenu(BaseScreen parent, String[] labels, int x, int y, GameState item) {
		// Opens 11 px right of and below the anchor point, 64 px wide. Each label gets one font
		// line plus 1 px, plus 32 px in all; four labels in a 12 px font give 4 * 13 + 32 = 84.
		super(parent, labels, x + 11, y + 11, 64, labels.length * (Fonts.defaultFont.getHeight() + 1) + 32);
		this.item = item;
	} // end constructor

	public final void onAttach(Group panel) {
		super.onAttach(panel);
		// Make sure the menu will fit on the screen
		if (getX() >= GameCanvas.getInstance().getWidth() - getWidth()) {
			moveBy(-getWidth(), 0);
		} // end if
		if (getY() >= GameCanvas.getInstance().getHeight() - getHeight()) {
			moveBy(0, -getHeight());
		} // end if
	} // end onAttach

	/**
	 * Commands must match exactly, padding included: "Cường hoá", " Cường hoá " and "  Cường hoá
	 * " are three different commands, as are "buy" and " buy". A command that matches nothing
	 * still reaches the superclass and layout.
	 */
	protected final void handleCommand(String command) {
		if (command.equals("Xem")) {
			getOwner().add(new ItemDetail(item));
		} else if (command.equals("Trang bị")) {
			// Determine the level requirement
			byte levelRequirement = item.getLevelRequirement();
			// Determine if the item can be equipped
			if (item.getJobId() >= 0 && PlayerData.current().getJobId() != item.getJobId()) {
				// The hero's job must be the item's, unless any job may wear it. The job also
				// indexes GameData.items for this message.
				getOwner().add(new MessageBox(GameData.items[PlayerData.current().getJobId()].name + "Ko be equip" + item.getDisplayName()));
			} else {
				if (levelRequirement > PlayerData.current().getLevel()) {
					getOwner().add(new MessageBox("equip" + item.getDisplayName() + "need" + levelRequirement + "level"));
				} else {
					// Open the equip action for the item
					getOwner().add(new EquipAction(item));
				} // end if
			} // end if
		} else if (command.equals("Vứt")) {
			item.discard();
			PlayerData.refreshInventory();
		} else if (command.equals("Cất") && PlayerData.storeItem(item)) {
			// storeItem ran in the branch condition, so the item is discarded only after it was
			// stored. A failed store matches no other branch and does nothing here.
			item.discard();
			PlayerData.refreshInventory();
			PlayerData.refreshStats();
		} else if (command.equals("Lấy") && PlayerData.collectItem(item)) {
			item.discard();
			PlayerData.refreshInventory();
			PlayerData.refreshStats();
		} else if (command.equals("buy")) {
			// Money is checked before collecting, but spent only after collectItem succeeds, so a
			// full bag costs nothing.
			int price = item.getPrice();
			if (PlayerData.getMoney() >= price) {
				if (PlayerData.collectItem(item)) {
				    getOwner().add(new MessageBox("buy" + item.getDisplayName()));
					PlayerData.spendMoney(price);
					PlayerData.refreshInventory();
				} else {
					getOwner().add(new MessageBox("Túi đã đầy"));
				} // end if
			} else {
				if (GameSettings.isConfirmPurchases()) {
					// Verify the user actually wants this
					getOwner().add(new ConfirmDialog(this, "Ko đủ tiền, có mua ko?", 9));					
				} else {
					getOwner().add(new MessageBox("Not enough money"));
				} // end if
			} // end if
		} else if (command.equals("Cá độ")) {
			// This purchase costs five times the item price, e.g. 200 becomes 1000. The bet starts
			// and settles on the item before the money is spent.
			int price = item.getPrice() * 5;
			if (PlayerData.getMoney() >= price) {
				if (PlayerData.collectItem(item)) {
					item.startBet();
					item.settle();
				    getOwner().add(new MessageBox("buy" + item.getDisplayName()));
					PlayerData.spendMoney(price);
					PlayerData.refreshInventory();
				} else {
					getOwner().add(new MessageBox("Túi đã đầy"));
				} // end if
			} else {
				if (GameSettings.isConfirmPurchases()) {
					// Verify the user actually wants this
					getOwner().add(new ConfirmDialog(this, "Ko đủ tiền, có mua ko?", 9));					
				} else {
					getOwner().add(new MessageBox("Not enough money"));
				} // end if
			} // end if
		} else if (command.equals("Bán")) {
			// The sell price is read and paid before the item is discarded.
			PlayerData.addMoney(item.getSellPrice());
			getOwner().add(new MessageBox("Bán" + item.getDisplayName()));
			item.discard();
			PlayerData.refreshInventory();
		} else if (command.equals("Cường hoá")) {
			// Upgrades are allowed only below MAX_UPGRADE. The fee is spent before the roll, so it
			// is also lost when the roll fails. The player is saved on either outcome.
			if (item.getUpgradeLevel() < GameState.MAX_UPGRADE) {
				int price = item.getUpgradeCost();
				if (PlayerData.getMoney() >= price) {
					PlayerData.spendMoney(price);
					if (RandomUtil.nextInt(10000) < item.getUpgradeChance()) {
					    getOwner().add(new MessageBox("Cường hoá" + item.getDisplayName() + "Thành công"));
						item.upgradeSucceeded();
						PlayerData.current().save();
					} else {
						getOwner().add(new MessageBox("Cường hoá" + item.getDisplayName() + "failure"));
						item.upgradeFailed();
						PlayerData.current().save();
					} // end if
					PlayerData.refreshInventory();
				} else {
					if (GameSettings.isConfirmPurchases()) {
						// Verify the user actually wants this
						getOwner().add(new ConfirmDialog(this, "Ko đủ tiền, có mua ko?", 9));					
					} else {
						getOwner().add(new MessageBox("Not enough money"));
					} // end if
				} // end if
			} else {
				getOwner().add(new MessageBox("Ko thể cường hoá"));
			} // end if
		} else if (command.equals("  Cường hoá  ")) {
			if (item.getUpgradeLevel() < GameState.MAX_UPGRADE) {
				// This variant charges ten times the upgrade cost, e.g. 300 becomes 3000. On a
				// failed roll it never calls upgradeFailed, so the item is left as it was.
				int price = item.getUpgradeCost() * 10;
				if (PlayerData.getMoney() >= price) {
					PlayerData.spendMoney(price);
					if (RandomUtil.nextInt(10000) < item.getUpgradeChance()) {
					    getOwner().add(new MessageBox("Cường hoá" + item.getDisplayName() + "Thành công"));
						item.upgradeSucceeded();
						PlayerData.current().save();
					} else {
						getOwner().add(new MessageBox("Cường hoá" + item.getDisplayName() + "failure"));
						PlayerData.current().save();
					} // end if
					PlayerData.refreshInventory();
				} else {
					if (GameSettings.isConfirmPurchases()) {
						// Verify the user actually wants this
						getOwner().add(new ConfirmDialog(this, "Ko đủ tiền, có mua ko?", 9));					
					} else {
						getOwner().add(new MessageBox("Not enough money"));
					} // end if
				} // end if
			} else {
				getOwner().add(new MessageBox("Ko thể cường hoá"));
			} // end if
		} else if (command.equals("Giám định")) {
			int price = item.getAppraiseCost();
			// Funds are checked before the appraised flag, so an already appraised item still
			// needs the fee to show its message. The fee is spent only when appraisal happens. The
			// player is saved only if applyEnhancement returns true.
			if (PlayerData.getMoney() >= price) {
				if (item.isIdentified()) {
					getOwner().add(new MessageBox("Trang bị đã giám định"));
				} else {
					item.appraise();
					getOwner().add(new MessageBox("Giám định" + item.getDisplayName() + "Hoàn thành"));
					PlayerData.spendMoney(price);
					if (PlayerData.applyEnhancement(item)) {
						PlayerData.current().save();
					} // end if
					PlayerData.refreshInventory();
				} // end if
			} else {
				if (GameSettings.isConfirmPurchases()) {
					// Verify the user actually wants this
					getOwner().add(new ConfirmDialog(this, "Ko đủ tiền, có mua ko?", 9));					
				} else {
					getOwner().add(new MessageBox("Not enough money"));
				} // end if
			} // end if
		} else if (command.equals(" Cường hoá ")) {
			if (item.getUpgradeLevel() < GameState.MAX_UPGRADE) {
				// Activate the upgrade action
				getOwner().add(new ActionScreen(2, item));
			} else {
				getOwner().add(new MessageBox("Ko thể cường hoá"));
			} // end if
		} else if (command.equals(" buy")) {
			// Activate the buy action screen
			getOwner().add(new ActionScreen(1, item));
		} // end if
		// Every command, handled or not, reaches the superclass and then the layout pass.
		super.handleCommand(command);
		layout();
	} // end handleCommand
	
	/**
	 * Acts only when the parent is a DialogScreen; otherwise it does nothing.
	 */
	public final void closeSession() {
		// Close the parent screen if it is a dialog screen
		if (getParentScreen() instanceof DialogScreen) {
			((DialogScreen) getParentScreen()).close();
		} // end if
	} // end closeSession

} // end ItemMenu
