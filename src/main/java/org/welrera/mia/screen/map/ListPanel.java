package org.welrera.mia.screen.map;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;

import org.welrera.mia.model.MapActor;

/** A framed window onto a map: each actor it holds shows its map, placed where the actor is, and itself on it. */
public final class ListPanel extends Group {
    public ListPanel(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void paint(Graphics2 g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0x000000);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof MapActor) {
                MapActor actor = (MapActor) get(i);
                actor.getMap().paint(g, getX() + actor.getX(), getY() + actor.getY());
            }
        }
        super.paint(g);
        g.setClip(cx, cy, cw, ch);
        g.setColor(0xc8eafa);
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
    }
}
