package org.welrera.mia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;
import game.engine.core.util.Storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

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
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.Monster;
import org.welrera.mia.screen.countdown.DefeatCountdown;
import org.welrera.mia.screen.countdown.LevelUpCountdown;
import org.welrera.mia.screen.countdown.WorldMapCountdown;

/** The stage: leaving town, winning and losing levels, the countdowns, the ending. */
public class StageTest {
    private static final int FIRE = -5;

    @Before
    public void hero() throws Exception {
        MidpTestSupport.newHero();
        PauseScreen.paused = false;
        Storage.write("mPay", new byte[40]);
    }

    private static Screen top() {
        ScreenManager scene = MidpTestSupport.scene();
        return scene.get(scene.size() - 1);
    }

    private static Game stage() {
        MidpTestSupport.show(new ExitScene());
        return Game.getCurrent();
    }

    private static void clearLevel(Game game) {
        Monster[] monsters = game.getMonsters();
        for (int i = 0; i < monsters.length; i++) {
            monsters[i].hit(10000);
        }
        MidpTestSupport.frames(1);
    }

    @Test
    public void npcFiveLeavesTownForTheStage() throws Exception {
        MidpTestSupport.show(new GameWorld(0));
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
        assertEquals(GameData.stages[0].mapId, PlayerData.getMapId());
    }

    @Test
    public void fireHitsTheMonsterAheadUntilItDies() throws Exception {
        Game game = stage();
        Monster dead = null;
        for (int i = 0; i < 100 && dead == null; i++) {
            MidpTestSupport.frames(12);
            Monster[] monsters = game.getMonsters();
            for (int m = 0; m < monsters.length && dead == null; m++) {
                Monster monster = monsters[m];
                int dx = monster.getTile().x - game.getHero().getTile().x;
                int dy = monster.getTile().y - game.getHero().getTile().y;
                if (!monster.isDead() && Math.abs(dx) + Math.abs(dy) == 1) {
                    MidpTestSupport.press(dx < 0 ? -3 : dx > 0 ? -4 : dy < 0 ? -1 : -2);
                    int hp = monster.getHp();
                    MidpTestSupport.press(FIRE);
                    assertEquals(hp - Game.damage(PlayerData.current().getAttack(), monster.getDefense()), monster.getHp());
                    dead = monster.isDead() ? monster : null;
                }
            }
        }
        assertTrue(dead != null);
        assertTrue(PlayerData.current().getExperience() > 0 || PlayerData.current().getLevel() > 1);
    }

    @Test
    public void aWonLevelCountsDownUnlessPausedThenTheNextBegins() throws Exception {
        Game game = stage();
        clearLevel(game);
        assertTrue(top() instanceof LevelUpCountdown);
        assertEquals(2, game.getLevel());
        PauseScreen.paused = true;
        MidpTestSupport.frames(150);
        assertTrue("paused game time", top().isActive());
        PauseScreen.paused = false;
        MidpTestSupport.frames(105);
        assertFalse(top() instanceof LevelUpCountdown && top().isActive());
    }

    @Test
    public void theLastLevelWonGoesBackToTown() throws Exception {
        Game game = stage();
        for (int level = 1; level < 3; level++) {
            clearLevel(game);
            MidpTestSupport.frames(105);
        }
        clearLevel(game);
        assertTrue(top() instanceof WorldMapCountdown);
        MidpTestSupport.frames(302 + (org.welrera.mia.TransitionScreen.tileSize + 3));
        assertTrue(MidpTestSupport.scene() instanceof GameWorld);
        assertEquals(0, PlayerData.getMapId());
    }

    @Test
    public void theTasksAndTenClearsReachTheTransferLevel() throws Exception {
        Game game = stage();
        game.prepareNextLevel(0);
        game.prepareNextLevel(0);
        for (int reward = 1; reward <= 12; reward++) {
            PlayerData.grantReward(reward);
        }
        // The 100 of step 69, then the monsters of all three levels, ten times.
        game.addExperience(100);
        Monster[] monsters = game.getMonsters();
        for (int i = 0; i < 10 * monsters.length; i++) {
            game.addExperience(monsters[i % monsters.length].getExperience());
        }
        assertTrue(PlayerData.current().getLevel() >= 18);
    }

    @Test
    public void theHerosLifeAtZeroLosesAndGoesBackToTown() throws Exception {
        Game game = stage();
        for (int i = 0; i < 200 && !(top() instanceof DefeatCountdown); i++) {
            MidpTestSupport.frames(20);
        }
        assertEquals(0, game.getHeroHp());
        MidpTestSupport.frames(102 + (org.welrera.mia.TransitionScreen.tileSize + 3));
        assertEquals(0, PlayerData.getMapId());
    }

    @Test
    public void theEndingLeadsToTheNextChapterOnlyWhenItIsPaid() throws Exception {
        assertFalse(GameSettings.hasNextChapter());
        MidpTestSupport.show(new GameWorld(0)).show(new EndingScene());
        for (int i = 0; i < 40 && top() instanceof EndingScene; i++) {
            MidpTestSupport.press(-7);
        }
        MidpTestSupport.frames((org.welrera.mia.TransitionScreen.tileSize + 3));
        assertTrue(MidpTestSupport.scene() instanceof MainMenuScreen);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 10; i++) {
            out.writeInt(i == 7 ? 1 : 0);
        }
        Storage.write("mPay", bytes.toByteArray());
        assertTrue(GameSettings.hasNextChapter());
        MidpTestSupport.show(new GameWorld(0)).show(new EndingScene());
        for (int i = 0; i < 40 && top() instanceof EndingScene; i++) {
            MidpTestSupport.press(-7);
        }
        MidpTestSupport.frames((org.welrera.mia.TransitionScreen.tileSize + 3));
        assertTrue(MidpTestSupport.scene() instanceof ChapterScene);
    }
}
