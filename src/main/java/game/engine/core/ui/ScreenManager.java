package game.engine.core.ui;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;

/**
 * A scene: the root group that the canvas updates and draws. What it shows lies on top of its
 * own drawing, and keys go to the topmost visible, enabled window alone.
 */
public class ScreenManager extends Group {
    public ScreenManager() {
        GameCanvas canvas = GameCanvas.getInstance();
        setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    /** Shows a window on top of this scene; another scene is made the canvas's scene instead. */
    public void show(Screen screen) {
        if (screen instanceof ScreenManager) {
            GameCanvas.getInstance().setManager((ScreenManager) screen);
        } else {
            add(screen);
        }
    }

    /** The scene's own drawing; the canvas draws its windows after it. */
    public void paint(Graphics2 g) {
        paintBackground(g);
    }

    public boolean handleKey(int type, int key) {
        for (int i = size() - 1; i >= 0; i--) {
            Screen s = get(i);
            if (s.takesKeys()) {
                return s.handleKey(type, key);
            }
        }
        return false;
    }
}
