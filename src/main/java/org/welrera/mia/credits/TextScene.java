package org.welrera.mia.credits;

import game.engine.core.ui.Group;

import org.welrera.mia.GameScreen;
import org.welrera.mia.Tickable;

/** A page of text shown over a scene; it counts game time and ticks the Tickable parts it holds. */
public class TextScene extends Group implements Tickable {
    public void tick() {
        GameScreen.tickChildren(this);
    }
}
