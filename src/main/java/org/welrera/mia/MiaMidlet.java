package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.ScreenManager;
import game.engine.core.util.MusicPlayer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The program's start: the canvas at 20 frames a second, the loading screen first. */
public final class MiaMidlet extends MIDlet {
    private GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this) {
                protected void hideNotify() {
                    super.hideNotify();
                    // The game's own phone screens (the name input) hide the canvas too.
                    if (Display.getDisplay(MiaMidlet.this).getCurrent() == this) {
                        pause();
                    }
                }
            };
            canvas.setManager(new LoadingScreen());
            // The first start only: a restore keeps the screen that was showing.
            Display.getDisplay(this).setCurrent(canvas);
        }
        canvas.start();
    }

    /** Opens the pause screen over the current scene, once; the loading screen can't be left. */
    static void pause() {
        ScreenManager scene = GameCanvas.getInstance().getManager();
        if (!PauseScreen.paused && scene instanceof GameScreen && !(scene instanceof LoadingScreen)) {
            MusicPlayer.stop();
            scene.show(new PauseScreen((GameScreen) scene));
        }
    }

    protected void pauseApp() {
        pause();
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
        if (canvas.getManager() instanceof GameScreen) {
            ((GameScreen) canvas.getManager()).onDestroy();
        }
    }
}
