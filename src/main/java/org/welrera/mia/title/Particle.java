package org.welrera.mia.title;

import javax.microedition.lcdui.Image;

/** A spark or flight of the title: it drifts sideways and rises until it leaves the top. */
public final class Particle extends AnimatedSprite {
    private int speedX;
    private int speedY;

    public Particle(Image image, int x, int y) {
        super(image);
        setPosition(x, y);
    }

    /** Rising speed. */
    public void setSpeed(int speed) {
        setSpeedY(speed);
    }

    public void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(int speedY) {
        this.speedY = speedY;
    }

    public void update() {
        super.update();
        moveBy(speedX, -speedY);
        if (getBottom() < 0) {
            setAlive(false);
        }
    }
}
