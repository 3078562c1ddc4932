package org.welrera.mia;

import org.welrera.mia.title.TitleScreen;

/** The main menu scene: the title with its menu. */
public final class MainMenuScreen extends GameScreen {
    public MainMenuScreen() {
        add(new TitleScreen());
    }
}
