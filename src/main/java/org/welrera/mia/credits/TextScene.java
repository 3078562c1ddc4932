package org.welrera.mia.credits;

import game.engine.core.ui.Group;

import org.welrera.mia.GameScreen;
import org.welrera.mia.Tickable;

/**
 * A page of text covering the group it is shown in; it counts game time and ticks the Tickable
 * parts it holds.
 */
public class TextScene extends Group implements Tickable {
    public void onAttach(Group parent) {
        setBounds(0, 0, parent.getWidth(), parent.getHeight());
    }

    public void tick() {
        GameScreen.tickChildren(this);
    }
}
