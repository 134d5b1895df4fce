/*
 * Background light sprite that spins about its centre every frame at rotationSpeed degrees per
 * second, signed by direction.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.gallenor.GameAssets;

public final class RotatingImage extends Image {
    private int direction;
    private float rotationSpeed = 5.0f;

    public RotatingImage(int direction) {
        super(GameAssets.luzFondoSprite);
        this.direction = direction;
        setOrigin(GameAssets.luzFondoSprite.getWidth() / 2.0f, GameAssets.luzFondoSprite.getHeight() / 2.0f);
    }

    public final void reverseDirection() {
        this.direction = -this.direction;
    }

    public final void setRotationSpeed(int newSpeed) {
        this.rotationSpeed = newSpeed;
    }

    @Override
    public final void act(float delta) {
        // With speed 5 and direction -1, rotation falls by 5 degrees per second; reverseDirection
        // flips the sign.
        rotateBy(this.rotationSpeed * delta * this.direction);
        super.act(delta);
    }
}
