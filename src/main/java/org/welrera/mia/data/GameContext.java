package org.welrera.mia.data;

import game.engine.core.util.ResourceLoader;

import javax.microedition.lcdui.Image;

/** The images the screens share. */
public final class GameContext {
    private static final GameContext instance = new GameContext();
    /** The panel drawn behind the character creation steps. */
    public Image panelImage;

    private GameContext() {
    }

    public static GameContext getInstance() {
        return instance;
    }

    public void load() {
        panelImage = ResourceLoader.loadImage("panel.png");
    }
}
