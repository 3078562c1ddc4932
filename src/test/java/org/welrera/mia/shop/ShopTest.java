/*
 * Tests the item pages reached from town NPCs, the item menu's commands, and the money, bag,
 * warehouse and equipment rules behind them. Each test starts a new hero with 10000 added money
 * and opens a page on a fresh ScreenManager. It then drives the page with raw key codes and checks
 * the results through PlayerData's static accessors. The helper choose opens the ItemMenu on the
 * cursor's slot and picks a row by pressing DOWN. The helper restart reloads the save, so
 * persistence can be checked. Expected money is written as 10000 minus each price, so every figure
 * traces one purchase or sale.
 */
package org.welrera.mia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.welrera.mia.GameSettings;
import org.welrera.mia.MidpTestSupport;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.ItemSlot;
import org.welrera.mia.model.action.ActionScreen;
import org.welrera.mia.model.detail.ItemDetail;
import org.welrera.mia.screen.ConfirmDialog;
import org.welrera.mia.screen.EquipAction;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.screen.MessageBox;

/** The item pages opened from the town's NPCs, the item menu's commands and the rules under them. */
public class ShopTest {
    /**
     * These are the raw codes handed to MidpTestSupport.press. The directions and soft keys are
     * negative numbers.
     */
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int RIGHT = -4;
    private static final int FIRE = -5;
    private static final int RIGHT_SOFT = -7;

    @Before
    public void hero() throws Exception {
        MidpTestSupport.newHero();
        // 10000 is the base that every money assertion below subtracts from.
        PlayerData.addMoney(10000);
    }

    private static <T extends EnhanceBasePage> T open(T page) {
        // Each page gets a brand-new ScreenManager, so no screen from an earlier test remains
        // beneath it. One frame runs before the page is returned.
        MidpTestSupport.show(new ScreenManager()).show(page);
        MidpTestSupport.frames(1);
        return page;
    }

    private static Screen top() {
        ScreenManager scene = MidpTestSupport.scene();
        return scene.get(scene.size() - 1);
    }

    private static void keys(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            MidpTestSupport.press(codes[i]);
        }
    }

    /** Opens the item menu on the cursor's slot and runs the command on a row of it. */
    private static void choose(int row) throws Exception {
        // The ItemMenu is asserted straight after FIRE, so a slot that opens no menu fails here
        // and not at a later, less clear assertion.
        MidpTestSupport.press(FIRE);
        assertTrue(top() instanceof ItemMenu);
        for (int i = 0; i < row; i++) {
            MidpTestSupport.press(DOWN);
        }
        MidpTestSupport.press(FIRE);
    }

    private static GameState give(int id) {
        GameState item = GameState.byId(id);
        PlayerData.collectItem(item);
        return item;
    }

    /**
     * PlayerData is reset, then loaded and restored from the save. Only what earlier actions wrote
     * to the save comes back.
     */
    private static void restart() throws Exception {
        PlayerData.reset();
        PlayerData.load();
        PlayerData.restore();
    }

    @Test
    public void theEquipmentShopBuysAndSellsAndTheSaveKeepsIt() throws Exception {
        EquipShop shop = open(new EquipShop());
        // Three UP presses take the cursor out of the bag into the shop's content panel, landing
        // on its first slot.
        keys(UP, UP, UP);
        assertSame(shop.contentPanel(), shop.cursor().getOwner());
        assertEquals(0, shop.selectedIndex());
        choose(0); // buy
        assertTrue(top() instanceof MessageBox);
        assertEquals("Willow Shortbow", PlayerData.getBagItem(0, 0).getDisplayName());
        // The bow costs 120 and sells for 60, half its price. After restart the money is 10000 -
        // 60 = 9940 and the bag is empty, so the save holds the state after the sale.
        assertEquals(10000 - 120, PlayerData.getMoney());
        // FIRE closes the purchase MessageBox, and three DOWN presses bring the cursor back into
        // the bag panel.
        keys(FIRE, DOWN, DOWN, DOWN);
        assertSame(shop.bagPanel(), shop.cursor().getOwner());
        choose(1); // Bán
        assertEquals(10000 - 120 + 60, PlayerData.getMoney());
        restart();
        assertEquals(10000 - 60, PlayerData.getMoney());
        assertTrue(PlayerData.getBagItem(0, 0).isEmpty());
    }

    @Test
    public void theEquipmentShopStocksTheJobUpToTheTransferLevelAndTheTierAfter() throws Exception {
        // At every level from 1 to 18 the stock must be non-empty and start with a job-0 item.
        // Changing the tier then changes the last item offered.
        for (int level = 1; level <= 18; level++) {
            PlayerData.current().setLevel(level);
            Vector stock = stock();
            assertTrue("level " + level, !stock.isEmpty() && ((GameState) stock.firstElement()).getJobId() == 0);
        }
        PlayerData.current().setTier((byte) 1);
        assertEquals("Yew Warbow", ((GameState) stock().lastElement()).getDisplayName());
        PlayerData.current().setTier((byte) 2);
        assertEquals("Snarewood Bow", ((GameState) stock().lastElement()).getDisplayName());
    }

    /** The items on offer in a new equipment shop page. */
    private static Vector stock() {
        EquipShop shop = open(new EquipShop());
        Vector items = new Vector();
        // Only ItemSlot children holding a non-empty item are collected, in panel order. Any other
        // child of the content panel is skipped.
        for (int i = 0; i < shop.contentPanel().size(); i++) {
            Screen slot = shop.contentPanel().get(i);
            if (slot instanceof ItemSlot && !((ItemSlot) slot).getItem().isEmpty()) {
                items.addElement(((ItemSlot) slot).getItem());
            }
        }
        return items;
    }

    @Test
    public void theTreasureShopSellsATreasure() throws Exception {
        open(new TreasureShop());
        keys(UP, UP, UP);
        choose(0); // buy
        assertEquals("Amber Idol", PlayerData.getBagItem(0, 0).getDisplayName());
        // The treasure costs 500, so the money left is 9500.
        assertEquals(10000 - 500, PlayerData.getMoney());
    }

    @Test
    public void aGambleCostsFiveTimesThePriceAndGivesAnUnappraisedItem() throws Exception {
        open(new TradeScreen());
        keys(UP);
        choose(0); // Cá độ
        GameState won = PlayerData.getBagItem(0, 0);
        assertFalse(won.isIdentified());
        // The charge is five times the won item's own price. For example, an item priced 100
        // leaves 10000 - 500 = 9500. The won item also comes unidentified.
        assertEquals(10000 - 5 * won.getPrice(), PlayerData.getMoney());
    }

    @Test
    public void theThreeUpgrades() throws Exception {
        // A basic upgrade of item 2 costs 100 and raises it to level 1.
        GameState bow = give(2);
        open(new UpgradeScreen());
        choose(0); // Cường hoá
        assertEquals(1, bow.getUpgradeLevel());
        assertEquals(10000 - 100, PlayerData.getMoney());

        GameState vest = give(3);
        EnhanceBasePage page = open(new AdvancedEnhancePage());
        // RIGHT moves the cursor to the vest in the second bag slot. The advanced upgrade costs
        // 1000, leaving 10000 - 100 - 1000 = 8900.
        keys(RIGHT);
        choose(0); // "  Cường hoá  "
        assertEquals(1, vest.getUpgradeLevel());
        assertEquals(10000 - 100 - 1000, PlayerData.getMoney());

        GameState ring = give(10);
        // The ring is worn before the upgrade, and the ItemMenu is built directly over the page. A
        // higher HP afterwards shows that the worn item's stats are counted again at once.
        PlayerData.equip(ring);
        int hp = PlayerData.current().getHp();
        MidpTestSupport.scene().show(new ItemMenu(page, new String[] { "Cường hoá" }, 0, 0, ring));
        keys(FIRE);
        assertTrue("a worn item's upgrade counts at once", PlayerData.current().getHp() > hp);

        page = open(new StrengthenShop());
        // A paid sure upgrade is a purchase: its action screen opens (no frame is run, so the
        // payment screen does not start).
        page.handleKey(1, 16);
        // The same handleKey(1, 16) goes first to the page and then to whatever screen it opened,
        // and the result must be an ActionScreen. Marking it not alive before the test ends keeps
        // it from running on.
        top().handleKey(1, 16);
        assertTrue(top() instanceof ActionScreen);
        top().setAlive(false);
    }

    @Test
    public void appraisalAppraisesOnceAndRevealsTheUpgradeThenRefusesAnAppraisedItem() throws Exception {
        GameState ring = give(10);
        // Betting, settling and then a successful upgrade leave the ring unidentified with a
        // hidden upgrade. Its name ends in "?" and its HP equals the base item's.
        ring.startBet();
        ring.settle();
        ring.upgradeSucceeded();
        assertEquals("Copper Ring ?", ring.getDisplayName());
        assertEquals("a hidden upgrade adds nothing", GameState.byId(10).getHp(), ring.getHp());
        open(new AppraisalScreen());
        choose(0); // Giám định
        assertTrue(ring.isIdentified());
        assertTrue(ring.getDisplayName().startsWith("Copper Ring +"));
        assertTrue(ring.getHp() > GameState.byId(10).getHp());
        // The appraisal costs 75. It reveals the "+" level and raises HP above the base item's.
        assertEquals(10000 - 75, PlayerData.getMoney());
        // FIRE dismisses the result. A second appraisal through a directly built ItemMenu must be
        // refused with a MessageBox, and the money stays at 9925.
        keys(FIRE);
        AppraisalScreen page = (AppraisalScreen) top();
        MidpTestSupport.scene().show(new ItemMenu(page, new String[] { "Giám định" }, 0, 0, ring));
        keys(FIRE);
        assertTrue(top() instanceof MessageBox);
        assertEquals(10000 - 75, PlayerData.getMoney());
    }

    @Test
    public void theWarehouseStoresAndGivesBack() throws Exception {
        give(2);
        WarehouseScreen page = open(new WarehouseScreen());
        // Row 0 on the bag's first slot stores the item. Three UP presses then reach warehouse
        // slot 0, and row 0 there takes the item back into the bag.
        choose(0); // Cất
        assertEquals("Willow Shortbow", PlayerData.getWarehouseItem(0).getDisplayName());
        assertTrue(PlayerData.getBagItem(0, 0).isEmpty());
        keys(UP, UP, UP);
        assertSame(page.contentPanel(), page.cursor().getOwner());
        assertEquals(0, page.selectedIndex());
        choose(0); // Lấy
        assertTrue(PlayerData.getWarehouseItem(0).isEmpty());
        assertEquals("Willow Shortbow", PlayerData.getBagItem(0, 0).getDisplayName());
    }

    @Test
    public void aWarehouseItemIsWornThroughTheBag() throws Exception {
        give(2);
        int attack = PlayerData.current().getAttack();
        open(new WarehouseScreen());
        choose(0); // Cất
        keys(UP, UP, UP);
        // Row 2 on a warehouse item equips it. The item passes through the bag, so the warehouse
        // and bag slots both end empty. Attack rises by 8, the same as for the bow in the next
        // test.
        choose(2); // Trang bị
        assertTrue(top() instanceof EquipAction);
        assertEquals("Willow Shortbow", PlayerData.getEquipItem(0).getDisplayName());
        assertTrue(PlayerData.getWarehouseItem(0).isEmpty());
        assertTrue(PlayerData.getBagItem(0, 0).isEmpty());
        assertEquals(attack + 8, PlayerData.current().getAttack());
    }

    @Test
    public void equippingWearsTheItemAndRefusesAnotherJobOrATooHighLevel() throws Exception {
        GameState bow = give(2);
        give(4);
        give(6);
        int attack = PlayerData.current().getAttack();
        open(new UpgradeScreen());
        // Row 1 shows the ItemDetail, and FIRE closes it. Row 2 then wears the bow in equipment
        // slot 0, giving +8 attack.
        choose(1); // Xem
        assertTrue(top() instanceof ItemDetail);
        keys(FIRE);
        choose(2); // Trang bị
        assertTrue(top() instanceof EquipAction);
        assertSame(bow, PlayerData.getEquipItem(0));
        assertEquals(attack + 8, PlayerData.current().getAttack());
        keys(FIRE);
        // The bag closed its gap: the cleaver (melee) is first, the longbow (level 10) second.
        choose(2); // Trang bị
        // The cleaver is refused because it belongs to another job. RIGHT then moves to the
        // level-10 longbow, which is refused for level, and the bow stays worn.
        assertTrue(top() instanceof MessageBox);
        keys(FIRE, RIGHT);
        choose(2); // Trang bị
        assertTrue(top() instanceof MessageBox);
        assertSame(bow, PlayerData.getEquipItem(0));
    }

    @Test
    public void throwingAnItemAwayEmptiesItsSlot() throws Exception {
        give(3);
        open(new UpgradeScreen());
        // Row 3 of the item menu throws the item away.
        choose(3); // Vứt
        assertTrue(PlayerData.getBagItem(0, 0).isEmpty());
    }

    @Test
    public void crystalsAndSuppliesCostTwentyAUnit() throws Exception {
        PurchaseDialog dialog = new PurchaseDialog(0);
        MidpTestSupport.show(new ScreenManager()).show(dialog);
        // The test expects each handleKey(2, 8) to add one unit. FIRE then buys 3 units at 20
        // each, so 60 is spent, leaving 9940, and the dialog closes.
        dialog.handleKey(2, 8);
        dialog.handleKey(2, 8);
        dialog.handleKey(2, 8);
        keys(FIRE);
        assertEquals(3, PlayerData.getPrimaryCount());
        assertEquals(10000 - 60, PlayerData.getMoney());
        assertFalse(dialog.isOpen());

        // Spending everything but 30 leaves exactly 30. The amount chosen by handleKey(2, 1) must
        // cost more than that, so the purchase is refused, either by a MessageBox or by a
        // ConfirmDialog when purchase confirmation is on. The count stays 0.
        PlayerData.spendMoney(PlayerData.getMoney() - 30);
        dialog = new PurchaseDialog(1);
        MidpTestSupport.scene().show(dialog);
        dialog.handleKey(2, 1);
        keys(FIRE);
        assertTrue("short of money", top() instanceof MessageBox || GameSettings.isConfirmPurchases() && top() instanceof ConfirmDialog);
        assertEquals(0, PlayerData.getSecondaryCount());
        // RIGHT_SOFT dismisses the refusal. After the next keys the purchase is one unit at 20,
        // leaving 30 - 20 = 10.
        keys(RIGHT_SOFT);
        dialog.handleKey(2, 2);
        dialog.handleKey(2, 8);
        keys(FIRE);
        assertEquals(1, PlayerData.getSecondaryCount());
        assertEquals(10, PlayerData.getMoney());
    }

    @Test
    public void pricesAndTheUpgradeRoll() throws Exception {
        // The extra money keeps the repeated upgrade rolls from running out of funds.
        PlayerData.addMoney(5000000);
        GameState bow = give(2);
        assertEquals(60, bow.getSellPrice());
        bow.upgradeSucceeded();
        // The sell price is half of the price plus the upgrade cost: with 120 and 100 it is (120 +
        // 100) / 2 = 110.
        assertEquals((120 + 100) / 2, bow.getSellPrice());
        // Eight more successes bring the bow from level 1 to level 9.
        for (int i = 1; i < 9; i++) {
            bow.upgradeSucceeded();
        }
        UpgradeScreen page = open(new UpgradeScreen());
        // At level 9 an upgrade succeeds one time in ten: a failed one takes a level back, a
        // failed advanced one keeps the level.
        assertEquals(8, rollUntilFailure(page, bow, "Cường hoá"));
        bow.upgradeSucceeded();
        assertEquals(9, rollUntilFailure(page, bow, "  Cường hoá  "));
        bow.upgradeSucceeded();
        // A success from level 9 reaches MAX_UPGRADE. One more upgrade from there must leave the
        // level at MAX_UPGRADE.
        MidpTestSupport.scene().show(new ItemMenu(page, new String[] { "Cường hoá" }, 0, 0, bow));
        keys(FIRE);
        assertEquals("past the last level", GameState.MAX_UPGRADE, bow.getUpgradeLevel());
    }

    /**
     * Each try shows a fresh one-command ItemMenu and presses FIRE twice. Any level other than
     * MAX_UPGRADE means the roll failed, and that level is returned. On a success, upgradeFailed
     * steps the item back down, so the next try starts from the same level. At one success in ten,
     * forty straight successes have a chance of 10^-40.
     */
    private static int rollUntilFailure(EnhanceBasePage page, GameState item, String command) throws Exception {
        for (int tries = 0; tries < 40; tries++) {
            MidpTestSupport.scene().show(new ItemMenu(page, new String[] { command }, 0, 0, item));
            keys(FIRE, FIRE);
            if (item.getUpgradeLevel() != GameState.MAX_UPGRADE) {
                return item.getUpgradeLevel();
            }
            item.upgradeFailed();
        }
        throw new AssertionError("no failure in 40 rolls at 10 %");
    }

    @Test
    public void theCursorMovesBetweenThePanels() throws Exception {
        EquipShop shop = open(new EquipShop());
        // RIGHT and then three DOWN presses land on equipment slot 1. UP goes to bag slot 13, and
        // three more UP presses reach shop slot 17.
        keys(RIGHT, DOWN, DOWN, DOWN);
        assertSame(shop.equipPanel(), shop.cursor().getOwner());
        assertEquals(1, shop.selectedIndex());
        keys(UP);
        assertSame(shop.bagPanel(), shop.cursor().getOwner());
        assertEquals(13, shop.selectedIndex());
        keys(UP, UP, UP);
        assertSame(shop.contentPanel(), shop.cursor().getOwner());
        assertEquals(17, shop.selectedIndex());
        // Five RIGHT presses move from slot 17 to 17 + 5 = 22. DOWN there finds no bag column, so
        // the cursor stays in the shop panel.
        keys(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, DOWN);
        assertSame("column 6 of the shop has no bag column below", shop.contentPanel(), shop.cursor().getOwner());
        assertEquals(22, shop.selectedIndex());
    }

    @Test
    public void aFullBagRefusesAPurchaseAndKeepsTheMoney() throws Exception {
        // The bag is filled with PlayerData.bagSize copies of item 3. The treasure purchase must
        // then be refused, with the money still at 10000.
        for (int i = 0; i < PlayerData.bagSize; i++) {
            give(3);
        }
        open(new TreasureShop());
        keys(UP, UP, UP);
        choose(0); // buy
        assertTrue(top() instanceof MessageBox);
        assertEquals(10000, PlayerData.getMoney());
    }
}
