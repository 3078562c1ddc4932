package org.welrera.mia.screen.map;

/** The hero's party; the map view takes it, and shows the hero alone. */
public final class Party {
    private Party() {
    }
}
