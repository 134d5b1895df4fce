/*
 * Builds a button-like group from two images stacked at the same spot and sized from the normal
 * image. Only one image is visible at a time, under PressListener's control.
 */
package com.gallenor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

final public class PressableImage extends Group {
    Image normalImage;
    Image pressedImage;

    public PressableImage(Drawable normalImage, Drawable pressImage) {
        this.normalImage = new Image(normalImage);
        this.pressedImage = new Image(pressImage);
        setWidth(this.normalImage.getWidth());
        setHeight(this.normalImage.getHeight());
        // The centred origin makes scale and rotation act about the middle.
        setOrigin(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        this.pressedImage.setVisible(false);
        addActor(this.normalImage);
        addActor(this.pressedImage);
        addListener(new PressListener(this));
    }


}
