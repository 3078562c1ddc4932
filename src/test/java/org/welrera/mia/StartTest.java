/*
 * Drives the game as the phone would, through MidpTestSupport: each test starts a new canvas and
 * scene, presses device keys and steps frames by hand. It then checks the scene or top screen, the
 * music volume or the player state. The tests cover the loading and its music prompt, wipes
 * between scenes, the main menu and its items, settings, and pause with its continue and leave
 * keys.
 */
package org.welrera.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;
import game.engine.core.util.MusicPlayer;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;
import org.welrera.mia.credits.CreditsRoll;
import org.welrera.mia.data.GameData;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.screen.HelpScreen;
import org.welrera.mia.screen.InstallScreen;

/** Loading, scene changes, the main menu and pause, driven by device keys as on the phone. */
public class StartTest {
    /**
     * Device key codes; by the mapping EngineRulesTest fixes, they become bits 32, 64, 16 and 8,
     * the values the screens compare keys against.
     */
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private static final int FIRE = -5;
    private static final int RIGHT = -4;

    @Test
    public void loadingAsksForMusicThenLoadsTheTablesAndOpensTheMainMenu() throws Exception {
        MidpTestSupport.start();
        LoadingScreen loading = new LoadingScreen();
        MidpTestSupport.show(loading);
        // Pressed during the first splash image: the stage must stay 0, because keys wait until
        // the splash images are over.
        MidpTestSupport.press(LEFT_SOFT);
        for (int i = 0; i < 3; i++) {
            assertEquals("a timed splash image first; keys wait", i,
                    MidpTestSupport.field(LoadingScreen.class, loading, "stage"));
            // Sleeps past each image's time so that the next frame moves to the next stage; after
            // three images the prompt is up.
            Thread.sleep(2100);
            MidpTestSupport.frames(1);
        }
        // FIRE does not answer the prompt; the left soft key then accepts the music at volume 40.
        MidpTestSupport.press(FIRE);
        MidpTestSupport.frames(5);
        assertTrue("other keys leave the prompt", MidpTestSupport.scene() instanceof LoadingScreen);
        MidpTestSupport.press(LEFT_SOFT);
        MidpTestSupport.frames(2);
        assertEquals(40, MusicPlayer.getVolume());
        // Forty frames let the loading finish and wipe to the main menu.
        MidpTestSupport.frames(40);
        assertTrue(MidpTestSupport.scene() instanceof MainMenuScreen);
        assertEquals("one wipe: no ticks under it", 1, loading.size());
        assertEquals(6, GameData.heroBases.length);
        assertFalse(GameState.byId(0).isEmpty());
    }

    @Test
    public void declinedMusicGoesOnSilently() throws Exception {
        MidpTestSupport.start();
        // prompt() skips the timed splash images by setting the stage to 3 directly.
        MidpTestSupport.show(MidpTestSupport.prompt());
        MidpTestSupport.press(RIGHT_SOFT);
        MidpTestSupport.frames(2);
        assertEquals(0, MusicPlayer.getVolume());
    }

    @Test
    public void theLoadingScreenCannotBePausedAndLeft() throws Exception {
        MidpTestSupport.start();
        MidpTestSupport.show(new LoadingScreen());
        // Even after a pause is asked for, the right soft key does not leave the loading.
        MiaMidlet.pause();
        MidpTestSupport.press(RIGHT_SOFT);
        assertTrue(MidpTestSupport.scene() instanceof LoadingScreen);
    }

    @Test
    public void aRestoreKeepsThePhoneScreenThatWasShowing() throws Exception {
        MidpTestSupport.start();
        MiaMidlet midlet = MidpTestSupport.midlet;
        midlet.startApp();
        javax.microedition.lcdui.TextBox input = new javax.microedition.lcdui.TextBox("", "", 8, 0);
        Display.getDisplay(midlet).setCurrent(input);
        // A second startApp, as on a resume, must not put the canvas back over the text box; the
        // flush runs any callSerially work before the check.
        midlet.startApp();
        MidpTestSupport.flush();
        midlet.destroyApp(true);
        assertSame(input, Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void aPauseDuringAWipeHoldsItUntilContinue() throws Exception {
        MidpTestSupport.start();
        GameScreen first = new GameScreen();
        GameScreen next = new GameScreen();
        MidpTestSupport.show(first);
        // Three frames into the wipe, a pause comes; tileSize + 3 more frames would finish the
        // wipe, yet the first scene stays.
        first.show(new SquareTransition(next));
        MidpTestSupport.frames(3);
        MiaMidlet.pause();
        MidpTestSupport.frames(TransitionScreen.tileSize + 3);
        assertSame(first, MidpTestSupport.scene());
        MidpTestSupport.press(LEFT_SOFT);
        // After continue, tileSize frames complete the wipe that had already begun.
        MidpTestSupport.frames(TransitionScreen.tileSize);
        assertSame(next, MidpTestSupport.scene());
    }

    @Test
    public void squareTransitionCoversWaitsAndOpensTheNextScene() throws Exception {
        ScreenManager first = MidpTestSupport.start();
        ScreenManager next = new ScreenManager();
        first.show(new SquareTransition(next));
        // Covering takes tileSize + 1 frames, and the next scene takes over on the frame after.
        MidpTestSupport.frames(TransitionScreen.tileSize + 1);
        assertSame("covering", first, MidpTestSupport.scene());
        MidpTestSupport.frames(1);
        assertSame(next, MidpTestSupport.scene());
        assertTrue(next.get(0) instanceof WaitScreen);
        // The new scene starts under a WaitScreen; 31 frames later an opening wipe is on top, and
        // tileSize frames after that no screen in the scene is visible.
        MidpTestSupport.frames(31);
        assertTrue(next.get(next.size() - 1) instanceof TransitionScreen);
        MidpTestSupport.frames(TransitionScreen.tileSize);
        assertEquals("the opening wipe leaves", 0, countVisible(next));
    }

    private static int countVisible(ScreenManager scene) {
        int n = 0;
        for (int i = 0; i < scene.size(); i++) {
            n += scene.get(i).isVisible() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void animatedTitleRunsItsPhasesThenTheMenuOpensEachItem() throws Exception {
        GameSettings.simpleTitle = false;
        MidpTestSupport.start();
        MidpTestSupport.show(new MainMenuScreen());
        // 120 frames let the animated title run its phases before any key is sent.
        MidpTestSupport.frames(120);
        MidpTestSupport.press(LEFT_SOFT);
        // One RIGHT from the first item selects help; after help closes, one more RIGHT selects
        // the credits.
        MidpTestSupport.press(RIGHT);
        MidpTestSupport.press(FIRE);
        assertTrue(top() instanceof HelpScreen);
        MidpTestSupport.press(RIGHT_SOFT);
        MidpTestSupport.press(RIGHT);
        MidpTestSupport.press(FIRE);
        assertTrue(top() instanceof CreditsRoll);
        // 9 * 130 + 60 = 1230 frames, enough for the roll to end and a new main menu to replace
        // the scene.
        MidpTestSupport.frames(9 * 130 + 60);
        assertTrue("the credits go back to a new main menu", MidpTestSupport.scene() instanceof MainMenuScreen);
        assertEquals(1, MidpTestSupport.scene().size());
    }

    @Test
    public void settingsChangeMusicAndTitleAndKeepTheTitle() throws Exception {
        GameSettings.simpleTitle = true;
        MidpTestSupport.start();
        MusicPlayer.setVolume(40);
        MidpTestSupport.show(new MainMenuScreen());
        MidpTestSupport.press(LEFT_SOFT);
        // Three RIGHT presses reach the fourth item, the settings screen.
        for (int i = 0; i < 3; i++) {
            MidpTestSupport.press(RIGHT);
        }
        MidpTestSupport.press(FIRE);
        assertTrue(top() instanceof InstallScreen);
        MidpTestSupport.press(FIRE);
        // Down (code -2, bit 2) moves between the settings; together with the FIRE presses this
        // turns the music off and the animated title on, as the asserts below show.
        MidpTestSupport.press(-2);
        MidpTestSupport.press(FIRE);
        MidpTestSupport.press(RIGHT_SOFT);
        assertEquals(0, MusicPlayer.getVolume());
        MidpTestSupport.show(MidpTestSupport.prompt());
        MidpTestSupport.press(LEFT_SOFT);
        MidpTestSupport.frames(10);
        assertEquals("the prompt's yes plays the music", 40, MusicPlayer.getVolume());
        assertFalse("the title changes from the next start on", GameSettings.simpleTitle);
    }

    @Test
    public void startOpensTheWorld() throws Exception {
        MidpTestSupport.start();
        MidpTestSupport.load();
        GameSettings.simpleTitle = true;
        PlayerData.current().setName("Hero");
        MidpTestSupport.show(new MainMenuScreen());
        MidpTestSupport.press(LEFT_SOFT);
        MidpTestSupport.press(FIRE);
        // The left soft key, then FIRE on the first item, starts the game once a wipe of tileSize
        // + 3 frames is over.
        MidpTestSupport.frames(TransitionScreen.tileSize + 3);
        assertTrue(MidpTestSupport.scene() instanceof GameWorld);
    }

    /** The state of the tune's player (the test JVM has no sound device, but the player keeps it). */
    private static int musicState() throws Exception {
        return ((Player) MidpTestSupport.field(MusicPlayer.class, null, "player")).getState();
    }

    @Test
    public void pauseStopsGameTimeUntilContinueAndBackMenuLeaves() throws Exception {
        MidpTestSupport.start();
        MusicPlayer.setVolume(40);
        final int[] ticks = new int[1];
        // Counts tick calls, so the test sees when game time runs.
        GameScreen game = new GameScreen() {
            public void tick() {
                ticks[0]++;
            }
        };
        MidpTestSupport.show(game);
        MiaMidlet.pause();
        // A second pause must not stack a second pause screen.
        MiaMidlet.pause();
        assertEquals("one pause screen", 1, game.size());
        MidpTestSupport.frames(3);
        assertEquals(0, ticks[0]);
        MidpTestSupport.press(LEFT_SOFT);
        MidpTestSupport.frames(2);
        // press runs one frame and frames(2) runs two more, so 3 ticks mean the game ticks on
        // every frame from the continue key on.
        assertEquals(3, ticks[0]);
        assertNull(game.getDialog());
        MiaMidlet.pause();
        // While paused, the tune is stopped but kept prefetched, ready to start again.
        assertEquals(Player.PREFETCHED, musicState());
        MidpTestSupport.press(RIGHT_SOFT);
        assertTrue(MidpTestSupport.scene() instanceof MainMenuScreen);
        assertEquals("the menu plays the music again", Player.STARTED, musicState());
    }

    /**
     * The topmost screen of the scene shown, the last one in its list.
     */
    private static Screen top() {
        ScreenManager scene = MidpTestSupport.scene();
        return scene.get(scene.size() - 1);
    }
}
