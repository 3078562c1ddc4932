package org.welrera.mia;

/** A part that counts game time: ticked by its scene, which stops while the game is paused. */
public interface Tickable {
    void tick();
}
