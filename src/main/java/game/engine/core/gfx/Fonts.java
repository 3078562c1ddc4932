package game.engine.core.gfx;

import javax.microedition.lcdui.Font;

/** The fonts the game draws with. */
public final class Fonts {
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    private Fonts() {
    }
}
