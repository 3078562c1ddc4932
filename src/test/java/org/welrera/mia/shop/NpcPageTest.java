/*
 * Tests the town NPC page through the MidpTestSupport harness. Each test starts a new hero, shows
 * a GameWorld, and then either walks the hero with key presses or builds an NpcPage directly and
 * feeds option labels to the static handleOption. Results are read off the shared ScreenManager.
 * The helper top returns the last screen on that stack. The helper page shows a fresh page for a
 * given NPC index and runs frames before handing it back.
 */
package org.welrera.mia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.welrera.mia.GameWorld;
import org.welrera.mia.MidpTestSupport;
import org.welrera.mia.credits.TextBox;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.screen.MessageBox;
import org.welrera.mia.screen.NpcDialog;

/** An NPC's page: the quote, then the options, and what each option does. */
public class NpcPageTest {
    @Before
    public void town() throws Exception {
        // A hero must exist before the world is shown, so setup always runs newHero first.
        MidpTestSupport.newHero();
        MidpTestSupport.show(new GameWorld(0));
    }

    private static Screen top() {
        ScreenManager scene = MidpTestSupport.scene();
        // The last screen on the stack is the most recently shown one. This assumes the stack is
        // not empty, which holds because setup always shows a GameWorld.
        return scene.get(scene.size() - 1);
    }

    private static NpcPage page(int npc) {
        // The page gets a null first argument and the NPC index. Ten frames run after it is shown,
        // so tests act on it only after it has had time to update.
        NpcPage page = new NpcPage(null, npc);
        MidpTestSupport.scene().show(page);
        MidpTestSupport.frames(10);
        return page;
    }

    @Test
    public void fireBesideAnNpcShowsItsQuoteThenItsOptions() throws Exception {
        // The code -1 is the one ShopTest names UP. Three steps up from the hero's start are
        // expected to bring an NPC within reach, so that FIRE (-5) opens an NpcPage.
        for (int i = 0; i < 3; i++) {
            MidpTestSupport.press(-1);
        }
        MidpTestSupport.press(-5);
        assertTrue(top() instanceof NpcPage);
        // The first FIRE shows the quote. The frames let it run, and the second FIRE replaces it
        // with the OptionMenu.
        MidpTestSupport.frames(10);
        MidpTestSupport.press(-5);
        assertTrue(top() instanceof OptionMenu);
        // Three presses of -2 (DOWN) move to the fourth option, which the test expects to be the
        // leaving one. FIRE on it must hide the top screen.
        MidpTestSupport.press(-2);
        MidpTestSupport.press(-2);
        MidpTestSupport.press(-2);
        MidpTestSupport.press(-5);
        assertFalse("leaving closes", top().isVisible());
    }

    @Test
    public void dialogueSaysATip() throws Exception {
        NpcPage page = page(0);
        // Sixty frames run before the dialogue option. The spoken line is read by reflection from
        // the TextBox "text" field of the dialog's talk box. It must be one of NpcPage's static
        // "tips", which is why the target object passed is null. The page must still be on top
        // afterwards.
        MidpTestSupport.frames(60);
        NpcPage.handleOption(page, "dialogue");
        String said = (String) MidpTestSupport.field(TextBox.class, ((NpcDialog) page.get(0)).getTalk(), "text");
        assertTrue(said, Arrays.asList((String[]) MidpTestSupport.field(NpcPage.class, null, "tips")).contains(said));
        assertTrue(top() == page);
    }

    @Test
    public void eachShopOptionOpensItsPage() {
        // The options and pages arrays are parallel: option i must open pages[i], and two
        // different labels both lead to PurchaseDialog. Each label gets a new page for NPC 2, and
        // that page must be hidden once the new screen opens.
        String[] options = { "Open warehouse assault", "Mua b\u00e1n trang b\u1ecb", "C\u01b0\u1eddng ho\u00e1 trang b\u1ecb",
                "High intensity levels of flowers", "Next pink crystalline material", "Supplies to make love",
                "Gi\u00e1m \u0111\u1ecbnh trang b\u1ecb", "Buying treasures", "C\u00e1 \u0111\u1ed9 trang b\u1ecb" };
        Class[] pages = { WarehouseScreen.class, EquipShop.class, UpgradeScreen.class, AdvancedEnhancePage.class,
                PurchaseDialog.class, PurchaseDialog.class, AppraisalScreen.class, TreasureShop.class, TradeScreen.class };
        for (int i = 0; i < options.length; i++) {
            NpcPage page = page(2);
            NpcPage.handleOption(page, options[i]);
            assertEquals(options[i], pages[i], top().getClass());
            assertFalse(page.isVisible());
        }
    }

    @Test
    public void skillsAndTransferAreOnlyForTheRightGuruAndLevel() {
        // NPC 7 refuses to teach this job-0 hero with a MessageBox, while NPC 2 opens
        // SkillLearnPage.
        NpcPage.handleOption(page(7), "Learning skills");
        assertTrue("Alen teaches job 1", top() instanceof MessageBox);
        NpcPage.handleOption(page(2), "Learning skills");
        assertTrue("Custer teaches job 0", top() instanceof SkillLearnPage);
        // A new hero is below level 18, so the transfer is refused. Raising the level to exactly
        // 18 is enough to open TransferPage.
        NpcPage.handleOption(page(2), "Transfer function");
        assertTrue("level 18 needed", top() instanceof MessageBox);
        PlayerData.current().setLevel(18);
        NpcPage.handleOption(page(2), "Transfer function");
        assertTrue(top() instanceof TransferPage);
    }
}
