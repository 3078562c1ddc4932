package org.welrera.mia;

import game.engine.core.ui.Group;
import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;

/**
 * A scene of the game. Unless the game is paused, every frame it updates its windows and, until
 * its closing wipe starts, ticks itself and the Tickable windows it shows.
 */
public class GameScreen extends ScreenManager {
    /** Game time: one tick a frame while not paused. */
    public void tick() {
    }

    /** Called when the program ends on this scene. */
    public void onDestroy() {
    }

    /** The topmost window shown on this scene, or null. */
    public Screen getDialog() {
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).isVisible()) {
                return get(i);
            }
        }
        return null;
    }

    public void update() {
        if (PauseScreen.paused) {
            return;
        }
        boolean closing = false;
        for (int i = 0; i < size(); i++) {
            closing |= get(i) instanceof SquareTransition && get(i).isVisible();
        }
        super.update();
        if (!closing) {
            tick();
            tickChildren(this);
        }
    }

    /** Ticks the active Tickable components a group holds. */
    public static void tickChildren(Group group) {
        for (int i = 0; i < group.size(); i++) {
            Screen s = group.get(i);
            if (s instanceof Tickable && s.isActive()) {
                ((Tickable) s).tick();
            }
        }
    }
}
