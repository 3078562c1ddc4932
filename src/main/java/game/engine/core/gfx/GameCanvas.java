package game.engine.core.gfx;

import game.engine.core.ui.ScreenManager;
import game.engine.core.util.MusicPlayer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The one full-screen canvas. A thread updates the current scene 20 times a second and repaints
 * it; device key codes are turned into the engine's key bits and handed to the scene on that
 * thread: type 1 once when pressed, type 2 on every tick while held.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static final int FRAME_MILLIS = 50;
    private static GameCanvas instance;
    private final MIDlet midlet;
    private ScreenManager manager;
    private volatile boolean running;
    private int pressed;
    private int held;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        instance = this;
    }

    public static GameCanvas getInstance() {
        return instance;
    }

    /** The host program of the canvas; {@link #getMidlet()} gives the running MIDlet. */
    public final GameCanvas getHost() {
        return this;
    }

    public final MIDlet getMidlet() {
        return midlet;
    }

    public final ScreenManager getManager() {
        return manager;
    }

    /** Makes the scene current; from the next frame it is updated, drawn and given the keys. */
    public final void setManager(ScreenManager manager) {
        this.manager = manager;
    }

    public final void start() {
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public final void stop() {
        running = false;
    }

    /** Ends the music and the loop, then the program. */
    public final void exit() {
        stop();
        MusicPlayer.stop();
        midlet.notifyDestroyed();
    }

    public final void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Redraws the scene at once instead of waiting for the next frame. */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            step();
            if (running) {
                refresh();
            }
            long rest = FRAME_MILLIS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    /** One frame: the keys pressed since the last one, the held keys, then the scene's update. */
    public final void step() {
        int keys;
        synchronized (this) {
            keys = pressed;
            pressed = 0;
        }
        ScreenManager scene = manager;
        if (scene == null) {
            return;
        }
        for (int bit = 1; bit != 0 && keys != 0; bit <<= 1) {
            if ((keys & bit) != 0) {
                keys &= ~bit;
                scene.handleKey(1, bit);
            }
        }
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((held & bit) != 0 && manager == scene) {
                scene.handleKey(2, bit);
            }
        }
        manager.update();
    }

    protected final void paint(Graphics g) {
        ScreenManager scene = manager;
        if (scene != null) {
            Graphics2 g2 = new Graphics2(g);
            scene.paint(g2);
            scene.paintChildren(g2);
        }
    }

    protected final void keyPressed(int keyCode) {
        int bit = toKey(keyCode);
        synchronized (this) {
            pressed |= bit;
            held |= bit;
        }
    }

    protected final void keyReleased(int keyCode) {
        int bit = toKey(keyCode);
        synchronized (this) {
            held &= ~bit;
        }
    }

    /** The canvas was hidden: held keys are let go. The game's start adds its pause here. */
    protected void hideNotify() {
        held = 0;
    }

    /**
     * The engine's key bit for a device key code: 1 up, 2 down, 4 left, 8 right, 16 fire, 32 left
     * soft key, 64 right soft key, digit n at 1 << (9 + n) (0 at 524288), '*' 1048576, '#' 2097152.
     */
    public final int toKey(int keyCode) {
        if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9) {
            return 1 << (9 + keyCode - KEY_NUM0);
        }
        switch (keyCode) {
            case KEY_NUM0:
                return 524288;
            case KEY_STAR:
                return 1048576;
            case KEY_POUND:
                return 2097152;
            case -6:
                return 32;
            case -7:
                return 64;
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (action) {
            case UP:
                return 1;
            case DOWN:
                return 2;
            case LEFT:
                return 4;
            case RIGHT:
                return 8;
            case FIRE:
                return 16;
        }
        return 0;
    }
}
