/*
 * Shows one frame of a strip of equal frames and steps it on its own counter. setAnimation resets
 * size, delay and frame to the strip's values; update counts ticks and advances, wrapping to frame
 * 0; paint cuts out the current frame's slice.
 */
package game.engine.core.ui;

import game.engine.core.gfx.AnimationData;
import game.engine.core.gfx.Graphics2;

/** A component showing one frame of an animation, stepping through the frames when animated. */
public class Sprite extends Screen {
    private AnimationData animation;
    private int frame;
    private int delay;
    private int counter;
    private boolean animated;

    public Sprite(AnimationData animation) {
        setAnimation(animation);
    }

    public void setAnimation(AnimationData animation) {
        this.animation = animation;
        this.delay = animation.delay;
        // A delay of 0 or a single frame leaves the sprite still.
        this.animated = animation.delay > 0 && animation.frameCount > 1;
        setSize(animation.frameWidth, animation.frameHeight);
        setFrame(0);
    }

    public void setFrame(int frame) {
        // Wraps too large an index: frame 5 of 4 frames shows frame 1.
        this.frame = frame % animation.frameCount;
        counter = 0;
    }

    /** Steps the frames every delay updates while on. */
    public void setAnimated(boolean animated, int delay) {
        this.animated = animated;
        this.delay = delay;
    }

    public void update() {
        // With delay 3, the frame changes on every third update.
        if (animated && delay > 0 && ++counter >= delay) {
            counter = 0;
            frame = (frame + 1) % animation.frameCount;
        }
    }

    public void paint(Graphics2 g) {
        // Frames lie side by side, so frame 2 at width 16 starts at x 32.
        g.drawRegion(animation.image, frame * animation.frameWidth, 0, animation.frameWidth, animation.frameHeight,
                getTransform(), getLeft(), getTop(), 20);
    }
}
