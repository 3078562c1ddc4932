package org.welrera.mia.title;

import game.engine.core.gfx.AnimationData;
import game.engine.core.ui.Sprite;

import javax.microedition.lcdui.Image;

/** A sprite whose image holds square frames side by side. */
public class AnimatedSprite extends Sprite {
    public AnimatedSprite(Image image) {
        super(new AnimationData(image, image.getHeight(), image.getHeight(), Math.max(1, image.getWidth() / image.getHeight()), 0));
    }
}
