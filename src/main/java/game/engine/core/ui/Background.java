package game.engine.core.ui;

import game.engine.core.gfx.Graphics2;

import javax.microedition.lcdui.Image;

/** A component showing a whole image, turned by its transform. */
public class Background extends Screen {
    private final Image image;

    public Background(Image image) {
        this.image = image;
        setSize(image.getWidth(), image.getHeight());
    }

    public void paint(Graphics2 g) {
        g.drawRegion(image, 0, 0, getWidth(), getHeight(), getTransform(), getLeft(), getTop(), 20);
    }
}
