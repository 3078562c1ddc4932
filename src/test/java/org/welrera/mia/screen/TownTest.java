/*
 * Walks the town map with arrow keys and checks tasks, rewards and the map view through screens
 * and player data. Each test makes a new hero and opens the town GameWorld, keeping its first
 * child as the Game. The tile routes to each NPC are worked out from the hero's starting tile, so
 * they only hold from a fresh start. Quest dialogs are driven with FIRE. A few tests reload
 * PlayerData from storage to check what was saved. One test swaps the static quest table and puts
 * it back.
 */
package org.welrera.mia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.engine.core.ui.Group;
import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.welrera.mia.GameSettings;
import org.welrera.mia.GameWorld;
import org.welrera.mia.MidpTestSupport;
import org.welrera.mia.TransitionScreen;
import org.welrera.mia.data.CareerData;
import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.MissionDialog;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.MapActor;
import org.welrera.mia.screen.map.MapScene;
import org.welrera.mia.shop.FormationPage;

/** The town: walking, the first task, the map view. */
public class TownTest {
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int LEFT = -3;
    private static final int FIRE = -5;
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private Game game;

    @Before
    public void town() throws Exception {
        MidpTestSupport.newHero();
        ScreenManager world = MidpTestSupport.show(new GameWorld(0));
        // The town's Game is the world's first child. Tests that rebuild the world take it again.
        game = (Game) world.get(0);
    }

    private static Screen top() {
        ScreenManager scene = MidpTestSupport.scene();
        return scene.get(scene.size() - 1);
    }

    private void walk(int key, int tiles) throws Exception {
        for (int i = 0; i < tiles; i++) {
            MidpTestSupport.press(key);
        }
    }

    @Test
    public void theHeroWalksATileAKeyAndNotThroughPeople() throws Exception {
        // Each UP press moves the hero one tile, so three presses from row 10 give row 7. The
        // fourth press is blocked by the NPC standing on row 6.
        walk(UP, 3);
        assertEquals(7, game.getHero().getTile().y);
        MidpTestSupport.press(UP);
        assertEquals("NPC 7 stands at (7, 6)", 7, game.getHero().getTile().y);
    }

    @Test
    public void theFirstTaskRunsItsStepsMovesAnActorAndPays() throws Exception {
        // Left 4, up 8 and left 1 bring the hero to column 3, facing the NPC who gives the first
        // task.
        walk(LEFT, 4);
        walk(UP, 8);
        walk(LEFT, 1);
        assertEquals(3, game.getHero().getTile().x);
        MidpTestSupport.press(FIRE);
        QuestStep quest = (QuestStep) top();
        int money = PlayerData.getMoney();
        // Experience is set one short of a level, so the task's reward is what makes level 2 and
        // raises the hp.
        PlayerData.current().addExperience(CareerData.EXPERIENCE_STEP - 1);
        int hp = PlayerData.current().getHp();
        MapActor talker = game.getNpc((byte) 0);
        boolean sawLock = false;
        // Presses FIRE while the dialog is showing, up to 200 times. The first time the Next
        // button goes inactive, NPC 0 must still be more than one tile from NPC 7, which shows the
        // step waits for the walk.
        for (int i = 0; i < 200 && quest.isVisible(); i++) {
            MidpTestSupport.press(FIRE);
            if (!quest.getNextButton().isActive() && !sawLock) {
                sawLock = true;
                assertTrue("the step locks while NPC 0 walks", distanceToNpc7(talker) > 1);
            }
        }
        assertTrue(sawLock);
        assertFalse(quest.isVisible());
        assertEquals(1, PlayerData.getTask());
        // The first task pays 50 and leaves NPC 0 next to NPC 7, with a MessageBox announcing the
        // level.
        assertEquals(money + 50, PlayerData.getMoney());
        assertEquals("NPC 0 walked beside NPC 7", 1, distanceToNpc7(talker));
        assertEquals("the reward's experience made a level", 2, PlayerData.current().getLevel());
        assertTrue("and says so", top() instanceof MessageBox);
        assertTrue(PlayerData.current().getHp() > hp);
    }

    /** Talks to the NPC faced through its task until a step pays and tells it, the dialog going on. */
    private static QuestStep talkUntilAStepPays() throws Exception {
        MidpTestSupport.press(FIRE);
        QuestStep quest = (QuestStep) top();
        // Stops at the first MessageBox. The quest must still be visible underneath it, which
        // shows the payment came mid-dialog and not at its end.
        for (int i = 0; i < 200 && !(top() instanceof MessageBox); i++) {
            MidpTestSupport.press(FIRE);
        }
        assertTrue(top() instanceof MessageBox);
        assertTrue(quest.isVisible());
        return quest;
    }

    @Test
    public void stepsWithinATaskGiveTheJobsItemAndFiveHundredCoins() throws Exception {
        // Task 2 sends the hero to a different NPC, four tiles up instead of eight.
        PlayerData.setTask(2);
        walk(LEFT, 4);
        walk(UP, 4);
        walk(LEFT, 1);
        QuestStep quest = talkUntilAStepPays();
        assertEquals("Archer Writ", PlayerData.getBagItem(0, 0).getDisplayName());
        for (int i = 0; i < 50 && quest.isVisible(); i++) {
            MidpTestSupport.press(FIRE);
        }
        assertTrue("the task's reward made a level", top() instanceof MessageBox);
        // FIRE closes the level's message. The task is then set to 4, and the walk starts from
        // where the hero now stands.
        MidpTestSupport.press(FIRE);
        PlayerData.setTask(4);
        walk(DOWN, 5);
        walk(LEFT, 1);
        int money = PlayerData.getMoney();
        talkUntilAStepPays();
        assertEquals(money + 500, PlayerData.getMoney());
    }

    @Test
    public void aRewardOfAStepThatEndsNoTaskIsPaidOncePerSave() throws Exception {
        PlayerData.setTask(11);
        // Talks the same step through twice, reloading from storage and rebuilding the world after
        // each round. Only one sword in the bag proves the reward was saved as paid.
        for (int round = 0; round < 2; round++) {
            walk(DOWN, 5);
            MidpTestSupport.press(FIRE);
            for (int i = 0; i < 50 && top() instanceof QuestStep; i++) {
                MidpTestSupport.press(FIRE);
            }
            PlayerData.reset();
            PlayerData.load();
            PlayerData.restore();
            game = (Game) MidpTestSupport.show(new GameWorld(0)).get(0);
        }
        assertEquals("Steel Broadsword", PlayerData.getBagItem(0, 0).getDisplayName());
        assertTrue(PlayerData.getBagItem(0, 1).isEmpty());
    }

    @Test
    public void aDialogLeftBeforeItsEndIsToldAgainAndPays() throws Exception {
        PlayerData.setTask(11);
        walk(DOWN, 5);
        MidpTestSupport.press(FIRE);
        assertTrue(top() instanceof QuestStep);
        GameSettings.simpleTitle = true;
        // Pausing the app mid-dialog, with simpleTitle set, leads to screens that the three keys
        // go through to resume. The world that comes back is new, so game is taken again.
        MIDletBridge.getMIDletAccess(MidpTestSupport.midlet).pauseApp();
        MidpTestSupport.press(RIGHT_SOFT);
        MidpTestSupport.press(LEFT_SOFT);
        MidpTestSupport.press(FIRE);
        MidpTestSupport.frames(2 * TransitionScreen.tileSize + 40); // the two wipes and the wait between
        game = (Game) MidpTestSupport.scene().get(0);
        walk(DOWN, 5);
        MidpTestSupport.press(FIRE);
        for (int i = 0; i < 50 && top() instanceof QuestStep; i++) {
            MidpTestSupport.press(FIRE);
        }
        // The same sword as a full talk gives shows that the dialog interrupted by the pause is
        // told again and pays when it is finished.
        assertEquals("Steel Broadsword", PlayerData.getBagItem(0, 0).getDisplayName());
    }

    private static int distanceToNpc7(MapActor actor) {
        // Manhattan distance to NPC 7's tile (7, 6). A value of 1 means the actor stands next to
        // it.
        return Math.abs(actor.getTile().x - 7) + Math.abs(actor.getTile().y - 6);
    }

    @Test
    public void aStepOutsideTheTableHidesTheDialog() throws Exception {
        MissionDialog[] steps = GameData.questSteps;
        // The table is cut to one row. The finally block puts the full table back, since it is
        // static and other tests use it.
        GameData.questSteps = new MissionDialog[] { steps[1] };
        try {
            QuestStep quest = new QuestStep(game, 0);
            MidpTestSupport.scene().show(quest);
            MidpTestSupport.frames(40);
            MidpTestSupport.press(FIRE);
            assertFalse(quest.isVisible());
        } finally {
            GameData.questSteps = steps;
        }
    }

    @Test
    public void theMapViewScrollsWithinItsLimitsAndCloses() throws Exception {
        MidpTestSupport.press('0');
        // '0' opens the map view as a FormationPage. The MapScene is the second child of its first
        // group, and the menu is the MapScene's third child.
        FormationPage page = (FormationPage) top();
        MapScene map = (MapScene) ((Group) page.get(0)).get(1);
        Group menu = (Group) map.get(2);
        for (int i = 0; i < menu.size(); i++) {
            assertTrue("every icon and label in the menu", menu.get(i).getBottom() <= menu.getHeight());
        }
        assertTrue(menu.getBottom() <= map.getHeight());
        // Holding UP for 200 frames reaches the top edge. After that, 5 more frames must leave the
        // hero's y unchanged, and DOWN must raise it.
        MidpTestSupport.hold(UP, 200);
        assertFalse(map.canScrollUp());
        int y = game.getHero().getY();
        MidpTestSupport.hold(UP, 5);
        assertEquals("no scrolling past the edge", y, game.getHero().getY());
        MidpTestSupport.hold(DOWN, 5);
        assertTrue(game.getHero().getY() > y);
        MidpTestSupport.press('0');
        assertTrue(top() instanceof Game);
    }
}
