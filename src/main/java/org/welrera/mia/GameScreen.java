package org.welrera.mia;

import game.engine.core.ui.Group;
import game.engine.core.ui.Screen;
import game.engine.core.ui.ScreenManager;

/**
 * A scene of the game. Every frame it updates its windows and, unless the game is paused or its
 * closing wipe has started, ticks itself and the Tickable windows it shows. A closing wipe waits
 * while the game is paused.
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
        boolean closing = false;
        for (int i = 0; i < size(); i++) {
            closing |= get(i) instanceof SquareTransition && get(i).isVisible();
        }
        if (closing && PauseScreen.paused) {
            return;
        }
        super.update();
        if (!closing && !PauseScreen.paused) {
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
