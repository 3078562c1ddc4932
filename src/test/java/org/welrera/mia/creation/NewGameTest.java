/*
 * Drives a fresh new game through the emulator from key presses and checks what the player data
 * holds afterwards. Each test starts from a reset player with the intro unseen. openCreation shows
 * a LoadScene and keeps the CharacterCreationScreen it puts on top. Every creation step opens with
 * a tutor dialog, so closeTutor must come before the keys for that step. enterName fills the
 * step's TextBox and sends OK straight to the NamePanel. A save is proved by resetting PlayerData,
 * then loading and restoring it from storage.
 */
package org.welrera.mia.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.welrera.mia.GameWorld;
import org.welrera.mia.LoadScene;
import org.welrera.mia.MidpTestSupport;
import org.welrera.mia.credits.CreditsScene;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.screen.MessageBox;

/** A new game: the intro once, the three creation steps, the first save. */
public class NewGameTest {
    /**
     * The soft keys' device codes, as this test presses them: the left one moves a step on and the
     * right one moves back or dismisses.
     */
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    /**
     * Set by openCreation; closeTutor and enterName read it, so they must run after it.
     */
    private CharacterCreationScreen creation;

    /**
     * Each test runs on a newly started and loaded emulator. The intro flag is cleared so the
     * GameWorld intro plays again.
     */
    @Before
    public void newPhone() throws Exception {
        MidpTestSupport.start();
        MidpTestSupport.load();
        PlayerData.reset();
        PlayerData.setIntroShown(false);
    }

    /**
     * The screen last added to the current scene, which is the one taking the keys.
     */
    private static Screen top() {
        ScreenManager scene = MidpTestSupport.scene();
        return scene.get(scene.size() - 1);
    }

    /**
     * The cast only holds if showing this LoadScene puts the creation screen on top straight away.
     * The 12 frames let it settle before any key goes in.
     */
    private void openCreation() throws Exception {
        MidpTestSupport.show(new LoadScene(-1, 0));
        creation = (CharacterCreationScreen) top();
        MidpTestSupport.frames(12);
    }

    /** Waits for the tutor of a step and sends him away. */
    private void closeTutor() throws Exception {
        MidpTestSupport.frames(12);
        // The tutor has to be in state 1 before the right soft key goes in; otherwise the key
        // would reach the step behind it.
        assertEquals(1, creation.getDialog().getState());
        MidpTestSupport.press(RIGHT_SOFT);
    }

    private void enterName(String name) throws Exception {
        // -5 opens the name's TextBox on the display, and flush lets the display switch to it
        // before getCurrent is read.
        MidpTestSupport.press(-5);
        MidpTestSupport.flush();
        TextBox input = (TextBox) Display.getDisplay(GameCanvas.getInstance().getMidlet()).getCurrent();
        // The OK command goes straight to the NamePanel on top of the creation screen, as the
        // TextBox itself would send it.
        input.setString(name);
        ((NamePanel) creation.get(creation.size() - 1)).commandAction(new Command("OK", Command.OK, 1), input);
    }

    @Test
    public void theIntroPlaysOnceThenCreationOpens() throws Exception {
        // With the intro flag cleared, opening the world shows CreditsScene first.
        MidpTestSupport.show(new GameWorld(0));
        MidpTestSupport.frames(1);
        assertTrue(top() instanceof CreditsScene);
        // Skips the credits page by page, capped at 60 presses so a stuck scene fails the assert
        // and does not loop forever.
        for (int i = 0; i < 60 && top() instanceof CreditsScene; i++) {
            MidpTestSupport.press(RIGHT_SOFT);
        }
        MidpTestSupport.frames(20);
        // After the intro, the scene becomes a LoadScene whose first child is the creation screen,
        // and the intro flag is now set.
        assertTrue(MidpTestSupport.scene() instanceof LoadScene);
        assertTrue(MidpTestSupport.scene().get(0) instanceof CharacterCreationScreen);
        assertTrue(PlayerData.isIntroShown());
        // A second visit to the world must go straight on without the credits.
        MidpTestSupport.show(new GameWorld(0));
        MidpTestSupport.frames(1);
        assertFalse("the intro only once", top() instanceof CreditsScene);
    }

    @Test
    public void threeStepsCreateAndSaveTheHero() throws Exception {
        openCreation();
        closeTutor();
        // -4 changes the first step's choice before the left soft key accepts it.
        MidpTestSupport.press(-4);
        MidpTestSupport.press(LEFT_SOFT);
        closeTutor();
        // Accepting the name step while the name is still blank brings up a MessageBox instead of
        // moving on. The next left soft press closes it.
        MidpTestSupport.press(LEFT_SOFT);
        assertTrue("an empty name is refused", top() instanceof MessageBox);
        MidpTestSupport.press(LEFT_SOFT);
        enterName("Hero");
        MidpTestSupport.press(LEFT_SOFT);
        closeTutor();
        MidpTestSupport.press(-4);
        MidpTestSupport.press(LEFT_SOFT);
        // Waits out the transition screen's tileSize frames plus three, after which the world is
        // the scene.
        MidpTestSupport.frames(org.welrera.mia.TransitionScreen.tileSize + 3);
        assertTrue(MidpTestSupport.scene() instanceof GameWorld);
        // Reset, load and restore read the hero back from storage, so the name checked below is
        // the saved one and not what is left in memory.
        PlayerData.reset();
        PlayerData.load();
        PlayerData.restore();
        assertEquals("Hero", PlayerData.current().getName());
        assertTrue(PlayerData.hasCharacter());
    }

    @Test
    public void backWalksTheStepsBackAndLeavesFromTheFirst() throws Exception {
        // Goes forward to the third step and then presses the right soft key three times to walk
        // back through each step.
        openCreation();
        closeTutor();
        MidpTestSupport.press(LEFT_SOFT);
        closeTutor();
        enterName("Kept");
        MidpTestSupport.press(LEFT_SOFT);
        closeTutor();
        MidpTestSupport.press(RIGHT_SOFT);
        // Back from the third step lands on the name step with the typed name still in its field.
        assertEquals("Kept", ((NamePanel) creation.get(creation.size() - 1)).getNameField().getText());
        closeTutor();
        MidpTestSupport.press(RIGHT_SOFT);
        assertTrue(creation.get(creation.size() - 1) instanceof CareerPanel);
        closeTutor();
        // Back from the first step leaves creation for the world, and no character gets saved.
        MidpTestSupport.press(RIGHT_SOFT);
        MidpTestSupport.frames(org.welrera.mia.TransitionScreen.tileSize + 3);
        assertTrue(MidpTestSupport.scene() instanceof GameWorld);
        assertFalse(PlayerData.hasCharacter());
    }
}
