package org.welrera.mia;

import game.engine.core.gfx.Graphics2;

/** The title of a chapter for three seconds, then the chapter's first map, the town. */
public final class ChapterScene extends GameScreen {
    private final int chapter;
    private int ticks;

    public ChapterScene(int chapter) {
        this.chapter = chapter;
    }

    public void tick() {
        if (++ticks == 60) {
            show(new SquareTransition(new GameWorld(0)));
        }
    }

    public void paint(Graphics2 g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffff00);
        g.drawString("Chapter " + chapter, getWidth() >> 1, getHeight() >> 1, 3);
    }
}
