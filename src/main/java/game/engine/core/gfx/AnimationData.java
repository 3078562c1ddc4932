package game.engine.core.gfx;

import javax.microedition.lcdui.Image;

/**
 * An animation: frames of equal size laid side by side in one image, shown for delay frames
 * each (0 = still). Read from a .xma file: the image name (readUTF), frame width and height and
 * frame count (shorts), then the delay (a byte).
 */
public final class AnimationData {
    public final Image image;
    public final int frameWidth;
    public final int frameHeight;
    public final int frameCount;
    public final int delay;

    public AnimationData(Image image, int frameWidth, int frameHeight, int frameCount, int delay) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.delay = delay;
    }
}
