package org.welrera.mia;

import game.engine.core.util.MusicPlayer;

import org.welrera.mia.title.TitleScreen;

/** The main menu scene: the title with its menu. */
public final class MainMenuScreen extends GameScreen {
    public MainMenuScreen() {
        add(new TitleScreen());
        // Plays the music as after loading, also when the pause screen's "back menu" leads here.
        MusicPlayer.resume();
    }
}
