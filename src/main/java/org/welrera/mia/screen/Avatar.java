/*
 * Draws a portrait whose box is sized to its image and placed by the given anchor. While
 * animating, update counts frames and paint lifts the portrait to make it bob.
 */
package org.welrera.mia.screen;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

import javax.microedition.lcdui.Image;

/** A speaker's portrait standing on its position (bottom left, or bottom right when flipped); it bobs while animating. */
public final class Avatar extends Screen {
    private Image image;
    private boolean animating;
    private int frames;

    public Avatar(Image image, int x, int y, int anchor) {
        setImage(image);
        setPosition(x, y);
        setAnchor(anchor);
    }

    public void setImage(Image image) {
        this.image = image;
        setSize(image.getWidth(), image.getHeight());
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation() {
        animating = false;
    }

    public void update() {
        if (animating) {
            frames++;
        }
    }

    public void paint(Graphics2 g) {
        // Bit 4 of frames sets the lift: frames 0-3 draw level, 4-7 draw two pixels up, and the
        // cycle repeats. Stopping keeps the count, so a restart resumes mid-cycle.
        g.drawImage(image, getLeft(), getTop() - (animating && (frames & 4) != 0 ? 2 : 0), 20);
    }
}
