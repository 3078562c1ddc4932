/*
 * Tests skill learning, skill details, key binding and job transfer for a hero reset to job 0 with
 * 100 skill points. Each test uses a fresh ScreenManager and opens a SkillLearnPage on it. The
 * helper top returns the highest visible screen, not simply the last one, because hidden screens
 * can stay on the stack. The helper learn opens a one-command SkillMenu over the page. It returns
 * the refusal text, or null when no MessageBox appears, and dismisses any box so the next call
 * starts from the page.
 */
package org.welrera.mia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;
import game.engine.core.ui.TextLabel;
import game.engine.core.util.TextUtil;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.welrera.mia.MidpTestSupport;
import org.welrera.mia.data.CareerData;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.Skill;
import org.welrera.mia.model.detail.SkillDetail;
import org.welrera.mia.model.skill.SkillDetailView;
import org.welrera.mia.screen.MessageBox;
import org.welrera.mia.screen.SkillMenu;

/** The skill page (learn, details, keys) and the job transfer, for a level-1 hero of job 0. */
public class SkillTest {
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int FIRE = -5;
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private ScreenManager scene;
    private SkillLearnPage page;

    @Before
    public void hero() throws Exception {
        // Harness data is loaded before PlayerData is reset. Skills are forgotten before the
        // career is set, so every test starts from job 0, tier 0, with no learned skills.
        MidpTestSupport.start();
        MidpTestSupport.load();
        scene = MidpTestSupport.show(new ScreenManager());
        PlayerData.reset();
        PlayerData.forgetSkills();
        PlayerData.initCareer(0, 0);
        PlayerData.current().setSkillPoints(100);
    }

    private void openPage() {
        scene.show(page = new SkillLearnPage());
        MidpTestSupport.frames(1);
    }

    private Screen top() {
        // The stack is scanned from the top down, and null is returned when no screen is visible.
        for (int i = scene.size() - 1; i >= 0; i--) {
            if (scene.get(i).isVisible()) {
                return scene.get(i);
            }
        }
        return null;
    }

    private static String text(MessageBox box) throws Exception {
        // The box's private "lines" are read by reflection and joined with no separator. The
        // expected "Quick Shot..." message below relies on this join, which drops line breaks.
        String[] text = (String[]) MidpTestSupport.field(MessageBox.class, box, "lines");
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < text.length; i++) {
            joined.append(text[i]);
        }
        return joined.toString();
    }

    private static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            MidpTestSupport.press(key);
        }
    }

    /** "Học" on a skill from its menu: the refusal's text, or null when it was learned. */
    private String learn(int skillId) throws Exception {
        scene.show(new SkillMenu(page, new String[] { "H\u1ecdc" }, 0, 0, PlayerData.getSkillById(skillId)));
        MidpTestSupport.press(FIRE);
        if (!(top() instanceof MessageBox)) {
            return null;
        }
        String message = text((MessageBox) top());
        MidpTestSupport.press(FIRE);
        return message;
    }

    @Test
    public void learnFromTheGridThenSeeBindAndUnbindIt() throws Exception {
        openPage();
        Skill quickShot = PlayerData.getSkillById(0);
        // Two UP presses reach grid slot 0, and FIRE, DOWN, FIRE learns from its menu. Points fall
        // from 100 to 25, so level 1 costs 75. The skill also fills the first list cell and the
        // first free shortcut.
        press(UP, 2);
        assertEquals(0, page.getSelectedIndex());
        MidpTestSupport.press(FIRE);
        press(DOWN, 1);
        MidpTestSupport.press(FIRE);
        assertEquals(1, quickShot.getLevel());
        assertEquals(25, PlayerData.current().getSkillPoints());
        assertEquals(quickShot, page.getListCell(0).getContent());
        assertEquals("bound to the first free key", quickShot, page.getShortcutCell(0).getContent());

        MidpTestSupport.press(FIRE);
        MidpTestSupport.press(FIRE);
        // SkillDetail goes through the MessageBox reader, and the level requirement must appear
        // after the text's start. RIGHT_SOFT closes it.
        assertTrue(text((SkillDetail) top()).indexOf("Needs hero level 5") > 0);
        MidpTestSupport.press(RIGHT_SOFT);

        // Two DOWN presses move the cursor into the list area. That menu's second row rebinds the
        // skill to shortcut index 1. Its seventh row unbinds it, leaving index -1 and an empty
        // cell, and RIGHT_SOFT then detaches the page.
        press(DOWN, 2);
        assertEquals(page.getListArea(), page.getCursor().getOwner());
        MidpTestSupport.press(FIRE);
        MidpTestSupport.press(FIRE);
        press(DOWN, 1);
        MidpTestSupport.press(FIRE);
        assertEquals("the 3 key", 1, PlayerData.getShortcutIndex(quickShot));
        assertEquals(quickShot, page.getShortcutCell(1).getContent());
        MidpTestSupport.press(FIRE);
        MidpTestSupport.press(FIRE);
        press(DOWN, 6);
        MidpTestSupport.press(FIRE);
        assertEquals(-1, PlayerData.getShortcutIndex(quickShot));
        assertTrue(page.getShortcutCell(1).getContent().isEmpty());
        MidpTestSupport.press(RIGHT_SOFT);
        assertNull(page.getOwner());
    }

    @Test
    public void theDetailBoxShowsItsLastLine() throws Exception {
        PlayerData.getSkillById(0).setLevel(1);
        openPage();
        Screen view = null;
        for (int i = 0; i < page.getSlotArea().size(); i++) {
            // The last SkillDetailView among the slot area's children is the one kept.
            view = page.getSlotArea().get(i) instanceof SkillDetailView ? page.getSlotArea().get(i) : view;
        }
        String text = ((TextLabel) view).getText();
        int lineHeight = Fonts.defaultFont.getHeight() + 2;
        // Each line is the font height plus 2. Wrapping the text to the view's width gives the
        // line count, and the last line begins that many lines minus one below the view's top.
        int top = view.getScreenY() + (TextUtil.wrap(text, Fonts.defaultFont, view.getWidth()).length - 1) * lineHeight;
        Image screen = Image.createImage(240, 320);
        Graphics2 g = new Graphics2(screen.getGraphics());
        scene.paint(g);
        scene.paintChildren(g);
        int[] row = new int[view.getWidth()];
        boolean drawn = false;
        for (int y = top; y < top + lineHeight; y++) {
            screen.getRGB(row, 0, row.length, view.getScreenX(), y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                // Any pixel whose RGB is pure white, with alpha ignored, anywhere in the last
                // line's band counts as drawn text.
                drawn |= (row[x] & 0xffffff) == 0xffffff;
            }
        }
        assertTrue("\"" + text + "\" to its last word", drawn);
    }

    @Test
    public void learningRefusesInOrderOccupationPointsLevelPrerequisitesMaximum() throws Exception {
        openPage();
        // With zero points, skill 3 fails on occupation before points are checked, while skill 1
        // fails on points. With 1000 points it fails on level, and at level 5 on prerequisites.
        // Skill 0 at level 3 is at its maximum.
        PlayerData.current().setSkillPoints(0);
        assertEquals("Occupation incompatible", learn(3));
        assertEquals("Not enough skill points", learn(1));
        PlayerData.current().setSkillPoints(1000);
        assertEquals("Not enough level", learn(1));
        PlayerData.current().setLevel(5);
        assertEquals("Ch\u01b0a \u0111\u1ee7 \u0111i\u1ec1u ki\u1ec7n, xem chi ti\u1ebft th\u00f4ng tin", learn(1));
        PlayerData.getSkillById(0).setLevel(3);
        assertEquals("Quick Shot\u0110\u00e3 \u0111\u1ea1t c\u1ea5p cao nh\u1ea5t", learn(0));
        // No refusal spends points, so all 1000 remain.
        assertEquals(1000, PlayerData.current().getSkillPoints());
        // Skill 2 costs 120, so 120 points pay it exactly and leave 0.
        PlayerData.current().setSkillPoints(120);
        assertNull("points equal to the cost pay it", learn(2));
        assertEquals(0, PlayerData.current().getSkillPoints());
    }

    @Test
    public void aNewBindableSkillTakesTheFirstFreeKeyOnce() throws Exception {
        openPage();
        PlayerData.current().setSkillPoints(1000);
        // Key 0 is taken by skill 2, so learning skill 0 binds it to key 1.
        PlayerData.bindKey(PlayerData.getSkillById(2), 0);
        assertNull(learn(0));
        assertEquals(1, PlayerData.getShortcutIndex(PlayerData.getSkillById(0)));
        // Relearning after the unbind raises the skill to level 2, which does not bind it again.
        // Skill 2 needs level 3, and learning it must leave it unbound.
        PlayerData.unbind(PlayerData.getSkillById(0));
        assertNull(learn(0));
        assertEquals("only at level 1", -1, PlayerData.getShortcutIndex(PlayerData.getSkillById(0)));
        PlayerData.unbind(PlayerData.getSkillById(2));
        PlayerData.current().setLevel(3);
        assertNull(learn(2));
        assertEquals("a passive skill stays off the keys", -1, PlayerData.getShortcutIndex(PlayerData.getSkillById(2)));
    }

    @Test
    public void transferToTheSecondAdvancedCareerResetsTheSkills() throws Exception {
        PlayerData.current().setLevel(18);
        PlayerData.getSkillById(0).setLevel(1);
        // The page offers the advanced careers of job 0. FIRE then RIGHT_SOFT cancels, and the
        // page stays open at tier 0.
        TransferPage transfer = new TransferPage(null, CareerData.getAdvancedJobNames(0), PlayerData.current());
        scene.show(transfer);
        MidpTestSupport.press(FIRE);
        MidpTestSupport.press(RIGHT_SOFT);
        MidpTestSupport.frames(1);
        assertEquals("cancel leaves the page open", transfer, top());
        assertEquals(0, PlayerData.current().getTier());
        // DOWN, FIRE and LEFT_SOFT confirm the second career, so the tier becomes 2. The skill
        // resets to level 0 and the 75 points spent come back: 100 + 75 = 175.
        MidpTestSupport.press(DOWN);
        MidpTestSupport.press(FIRE);
        MidpTestSupport.press(LEFT_SOFT);
        assertTrue(top() instanceof MessageBox);
        assertEquals(2, PlayerData.current().getTier());
        assertEquals(0, PlayerData.getSkillById(0).getLevel());
        assertEquals("the points spent come back", 175, PlayerData.current().getSkillPoints());
        assertFalse(PlayerData.isLocked());
        // Dismissing the result and running one frame empties the scene. The reload then shows
        // that the save kept tier 2.
        MidpTestSupport.press(FIRE);
        MidpTestSupport.frames(1);
        assertEquals(0, scene.size());
        PlayerData.reset();
        PlayerData.load();
        PlayerData.restore();
        assertEquals("the save keeps the new career", 2, PlayerData.current().getTier());
    }
}
