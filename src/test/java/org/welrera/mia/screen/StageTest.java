/*
 * Plays stages from key presses and checks their results from the player data and from pixels of a
 * rendered frame. Each test starts with a new hero, unpaused, and the "mPay" record all zero.
 * stage() enters a stage through an ExitScene. The helpers then read the monsters' positions off
 * the screen, turn the hero towards one and hit it until its money comes in. clearLevel and
 * clearStage chain these to win levels, waiting out the countdown screens for the test's frame
 * counts. The expected numbers come from the GameData tables, which two tests change, so results
 * track the tables.
 */
package org.welrera.mia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.engine.core.gfx.Graphics2;
import game.engine.core.gfx.TileMap;
import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;
import game.engine.core.util.Storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.welrera.mia.ChapterScene;
import org.welrera.mia.ExitScene;
import org.welrera.mia.GameSettings;
import org.welrera.mia.GameWorld;
import org.welrera.mia.MainMenuScreen;
import org.welrera.mia.MidpTestSupport;
import org.welrera.mia.PauseScreen;
import org.welrera.mia.credits.EndingScene;
import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.Battle;
import org.welrera.mia.data.tables.SkillValue;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.Monster;
import org.welrera.mia.model.Tile;
import org.welrera.mia.screen.countdown.DefeatCountdown;
import org.welrera.mia.screen.countdown.LevelUpCountdown;
import org.welrera.mia.screen.countdown.WorldMapCountdown;

/** The stage: leaving town, fighting, winning and losing levels, the countdowns, the ending. */
public class StageTest {
    /**
     * Each row is the key, then the x and y step of the side it faces. For example, {-1, 0, -1}
     * means key -1 looks one tile up.
     */
    private static final int FIRE = -5;
    /** The arrows' device keys and the way each one faces. */
    private static final int[][] SIDES = { { -1, 0, -1 }, { -2, 0, 1 }, { -3, -1, 0 }, { -4, 1, 0 } };

    @Before
    public void hero() throws Exception {
        MidpTestSupport.newHero();
        PauseScreen.paused = false;
        // Ten zero ints, so that no purchase point reads as paid, the next-chapter one included.
        Storage.write("mPay", new byte[40]);
    }

    private static Screen top() {
        ScreenManager scene = MidpTestSupport.scene();
        return scene.get(scene.size() - 1);
    }

    private static Game stage() {
        // The ExitScene starts the stage, and Game.getCurrent gives the stage game it made.
        MidpTestSupport.show(new ExitScene());
        return Game.getCurrent();
    }

    /** The stage for a hero of level 60, who beats any monster at a blow and hardly feels theirs. */
    private static Game strongStage() {
        // refreshStats makes the stats follow the new level before the stage is built.
        PlayerData.current().setLevel(60);
        PlayerData.refreshStats();
        return stage();
    }

    private static Image screen() {
        // Draws the current scene and its children into an offscreen 240×320 image, which the
        // pixel checks below read from.
        Image image = Image.createImage(240, 320);
        Graphics2 g = new Graphics2(image.getGraphics());
        MidpTestSupport.scene().paint(g);
        MidpTestSupport.scene().paintChildren(g);
        return image;
    }

    /** The monster that the screen shows on a tile, by its sprite's colour (200, 30 + 60 * id, 30); -1 for none. */
    private static int monsterOn(Game game, Image screen, int x, int y) {
        int size = game.getHero().getTileWidth();
        int[] rgb = new int[1];
        // Samples the centre pixel of the tile, pushed down by the HUD's height. For example, with
        // 16-pixel tiles, tile (2, 3) is read at x 40, y HUD_HEIGHT + 56.
        screen.getRGB(rgb, 0, 1, x * size + size / 2, Game.HUD_HEIGHT + y * size + size / 2, 1, 1);
        int colour = rgb[0] & 0xffffff;
        // Red 200 and blue 30 mark a monster sprite, and green gives its id. Green 150 gives (150
        // − 30) / 60 = 2. Any other colour, such as the floor or the hero, gives -1.
        return colour >> 16 == 200 && (colour & 0xff) == 30 ? ((colour >> 8 & 0xff) - 30) / 60 : -1;
    }

    private static int monstersShown(Game game) {
        Image screen = screen();
        TileMap map = game.getHero().getMap();
        int count = 0;
        // Walks every tile in row-major order: index i is column i % columns and row i / columns.
        for (int i = 0; i < map.columns * map.rows; i++) {
            count += monsterOn(game, screen, i % map.columns, i / map.columns) >= 0 ? 1 : 0;
        }
        return count;
    }

    /** Waits until the screen shows a monster beside the hero, turns him to it and gives its id. */
    private static int faceAMonster(Game game) throws Exception {
        // Up to 400 frames, looking at the four neighbours in SIDES order each frame. The first
        // monster found wins, and the AssertionError ends the test if none comes.
        for (int i = 0; i < 400; i++) {
            Image screen = screen();
            Tile hero = game.getHero().getTile();
            for (int s = 0; s < SIDES.length; s++) {
                int id = monsterOn(game, screen, hero.x + SIDES[s][1], hero.y + SIDES[s][2]);
                if (id >= 0) {
                    MidpTestSupport.press(SIDES[s][0]);
                    return id;
                }
            }
            MidpTestSupport.frames(1);
        }
        throw new AssertionError("no monster came beside the hero");
    }

    /** Hits the monster faced with a key until it dies and its money comes in: the hits it took. */
    private static int hitsToKill(int key) throws Exception {
        int money = PlayerData.getMoney();
        int hits = 0;
        // The money changing is the sign that the monster is dead. 50 hits is the cap, so a
        // monster that cannot be killed gives 50 and fails the compare.
        while (PlayerData.getMoney() == money && hits < 50) {
            MidpTestSupport.press(key);
            hits++;
        }
        return hits;
    }

    /** The hits of an attack that a level-1 monster takes to die, by the tables. */
    private static int hitsByTheTables(Game game, int id, int attack) {
        Monster monster = new Monster(game.getHero().getMap(), 0, 0, id, 1);
        int damage = Game.damage(attack, monster.getDefense());
        // Rounds the division up, since a partly spent hit still counts. HP 25 at 10 damage gives
        // (25 + 9) / 10 = 3 hits.
        return (monster.getHp() + damage - 1) / damage;
    }

    /** Beats the level's monsters as they come beside the hero, until the level is won. */
    private static void clearLevel(Game game) throws Exception {
        Screen before = top();
        // A new screen on top, the level's countdown, is the sign that the level is won. Until
        // then, each monster that arrives is faced and hit once.
        while (top() == before) {
            faceAMonster(game);
            MidpTestSupport.press(FIRE);
        }
    }

    /** Clears the three levels and waits until the town is back and its wait and wipe are over. */
    private static void clearStage(Game game) throws Exception {
        // Levels one and two each end in a countdown that 105 frames get past. The third ends in
        // the world-map countdown, and its frames also cover the wipe back to town.
        for (int level = 1; level < 3; level++) {
            clearLevel(game);
            MidpTestSupport.frames(105);
        }
        clearLevel(game);
        assertTrue(top() instanceof WorldMapCountdown);
        MidpTestSupport.frames(302 + (org.welrera.mia.TransitionScreen.tileSize + 3));
        assertTrue(MidpTestSupport.scene() instanceof GameWorld);
        MidpTestSupport.frames(32 + org.welrera.mia.TransitionScreen.tileSize);
    }

    @Test
    public void npcFiveLeavesTownForTheStage() throws Exception {
        MidpTestSupport.show(new GameWorld(0));
        // Five steps down put the hero in front of NPC 5. The three FIRE presses go through its
        // talk until the stage's transition starts.
        for (int i = 0; i < 5; i++) {
            MidpTestSupport.press(-2);
        }
        MidpTestSupport.press(FIRE);
        MidpTestSupport.frames(10);
        MidpTestSupport.press(FIRE);
        MidpTestSupport.frames(2);
        MidpTestSupport.press(FIRE);
        MidpTestSupport.frames((org.welrera.mia.TransitionScreen.tileSize + 3));
        assertTrue(MidpTestSupport.scene() instanceof ExitScene);
        // Entering the stage sets the player's map to the first stage's map.
        assertEquals(GameData.stages[0].mapId, PlayerData.getMapId());
    }

    @Test
    public void fireHitsTheMonsterAheadUntilItDies() throws Exception {
        Game game = stage();
        int id = faceAMonster(game);
        assertEquals(hitsByTheTables(game, id, PlayerData.current().getAttack()), hitsToKill(FIRE));
        // Either check shows that the kill's experience arrived, since it may have spent itself on
        // a level.
        assertTrue(PlayerData.current().getExperience() > 0 || PlayerData.current().getLevel() > 1);
    }

    @Test
    public void aSkillOnItsKeyHitsAtItsPower() throws Exception {
        PlayerData.getSkillById(0).setLevel(1);
        // Skill 0 at level 1 is bound to slot 0, which the '1' key fires.
        PlayerData.bindKey(PlayerData.getSkillById(0), 0);
        int power = 0;
        for (int i = 0; i < GameData.skillValues.length; i++) {
            SkillValue value = GameData.skillValues[i];
            // The last row for skill 0 at level 1 gives the power. Power is a percentage of
            // attack, so attack 30 at power 150 hits as 45.
            power = value.skillId == 0 && value.level == 1 ? value.power : power;
        }
        Game game = stage();
        int id = faceAMonster(game);
        assertEquals(hitsByTheTables(game, id, PlayerData.current().getAttack() * power / 100), hitsToKill('1'));
    }

    @Test
    public void aKilledMonsterDropsItsItem() throws Exception {
        for (int i = 0; i < GameData.itemDrops.length; i++) {
            // Every drop chance is raised to 10000, so the test expects the kill to leave an item
            // in the first bag slot.
            GameData.itemDrops[i].chance = 10000;
        }
        Game game = stage();
        int id = faceAMonster(game);
        hitsToKill(FIRE);
        assertFalse(PlayerData.getBagItem(0, 0).isEmpty());
        for (int i = 0; i < GameData.itemDrops.length; i++) {
            // Every drop row for the killed monster must name the item found, so the table is
            // expected to hold one such row.
            if (GameData.itemDrops[i].monsterId == id) {
                assertEquals(GameData.itemDrops[i].itemId, PlayerData.getBagItem(0, 0).getId());
            }
        }
    }

    @Test
    public void aWonLevelCountsDownUnlessPausedThenTheNextBegins() throws Exception {
        Game game = strongStage();
        clearLevel(game);
        assertTrue(top() instanceof LevelUpCountdown);
        // While paused, 150 frames pass and the countdown stays active. Once unpaused, 105 frames
        // end it.
        PauseScreen.paused = true;
        MidpTestSupport.frames(150);
        assertTrue("paused game time", top().isActive());
        PauseScreen.paused = false;
        MidpTestSupport.frames(105);
        assertFalse(top() instanceof LevelUpCountdown && top().isActive());
        int next = 0;
        for (int i = 0; i < GameData.battles.length; i++) {
            // Adds up the counts of the battle rows for level 2 and compares the total with the
            // monster sprites found on screen.
            next += GameData.battles[i].level == 2 ? GameData.battles[i].count : 0;
        }
        assertEquals("the second level's monsters", next, monstersShown(game));
    }

    @Test
    public void theLastLevelWonGoesBackToTown() throws Exception {
        clearStage(strongStage());
        assertEquals(0, PlayerData.getMapId());
        // A stage cleared before task 10 leaves the task at 0.
        assertEquals("a task before the tenth is not the stage's", 0, PlayerData.getTask());
    }

    @Test
    public void aClearedStageCompletesATaskFromTheTenthOn() throws Exception {
        PlayerData.setTask(10);
        clearStage(strongStage());
        assertTrue(top() instanceof Game);
        // The task is read back from storage, which proves that 11 was saved and is not just held
        // in memory.
        PlayerData.reset();
        PlayerData.load();
        PlayerData.restore();
        assertEquals(11, PlayerData.getTask());
    }

    @Test
    public void aClearAfterTheLastTaskGoesBackToTownWithoutTheEnding() throws Exception {
        // With the task already past the last one, a clear goes back to town without the ending.
        PlayerData.setTask(GameData.missionProcesses.length);
        clearStage(strongStage());
        assertTrue(top() instanceof Game);
    }

    @Test
    public void theTasksAndTenClearsReachTheTransferLevel() throws Exception {
        Game game = stage();
        for (int reward = 1; reward <= 12; reward++) {
            // Grants rewards 1 to 12 and then feeds in experience directly. A new Monster of each
            // battle row's id and level gives each kill's experience.
            PlayerData.grantReward(reward);
        }
        // The 100 of step 69, then the monsters of the stage's three levels, ten times.
        game.addExperience(100);
        for (int i = 0; i < 10 * GameData.battles.length; i++) {
            Battle battle = GameData.battles[i % GameData.battles.length];
            for (int n = 0; n < battle.count; n++) {
                Monster monster = new Monster(game.getHero().getMap(), 0, 0, battle.monsterId, battle.level);
                game.addExperience(monster.getExperience());
            }
        }
        assertTrue(PlayerData.current().getLevel() >= 18);
    }

    @Test
    public void theHerosLifeAtZeroLosesAndGoesBackToTown() throws Exception {
        stage();
        // The level-1 hero stands among the monsters with no key pressed, and the test waits in
        // 20-frame steps, up to 4000 frames, for the defeat countdown.
        for (int i = 0; i < 200 && !(top() instanceof DefeatCountdown); i++) {
            MidpTestSupport.frames(20);
        }
        assertTrue(top() instanceof DefeatCountdown);
        // The countdown's 102 frames plus the wipe bring the hero back to map 0.
        MidpTestSupport.frames(102 + (org.welrera.mia.TransitionScreen.tileSize + 3));
        assertEquals(0, PlayerData.getMapId());
    }

    /** Clears the stage while the last task is the current one, then reads the ending through. */
    private static void endTheLastTask() throws Exception {
        PlayerData.setTask(GameData.missionProcesses.length - 1);
        clearStage(strongStage());
        assertTrue(top() instanceof EndingScene);
        // The right soft key turns the ending's pages, up to 40 presses.
        for (int i = 0; i < 40 && top() instanceof EndingScene; i++) {
            MidpTestSupport.press(-7);
        }
        MidpTestSupport.frames((org.welrera.mia.TransitionScreen.tileSize + 3));
    }

    @Test
    public void theLastTaskClearedEndsTheGameAndLeadsToTheNextChapterOnlyWhenItIsPaid() throws Exception {
        // With no point paid, the ending leads to the main menu.
        assertFalse(GameSettings.hasNextChapter());
        endTheLastTask();
        assertTrue(MidpTestSupport.scene() instanceof MainMenuScreen);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 10; i++) {
            // Setting index 7 in the record is what makes hasNextChapter true. The second ending,
            // with a new hero, then leads to the ChapterScene.
            out.writeInt(i == 7 ? 1 : 0);
        }
        Storage.write("mPay", bytes.toByteArray());
        assertTrue(GameSettings.hasNextChapter());
        MidpTestSupport.newHero();
        endTheLastTask();
        assertTrue(MidpTestSupport.scene() instanceof ChapterScene);
    }
}
