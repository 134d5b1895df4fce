/*
 * Each run shows the next lower number sprite in the owner's flash image, index 1 and then 0, and
 * sets the image alpha to 0; later runs only reset the alpha.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;

/**
 * Steps the flash image through the countdown number sprites
 */
final class FrameAnimation implements Runnable {
    private GameStage owner;
    private int frame;

    FrameAnimation(GameStage owner) {
        this.owner = owner;
        frame = 1;
    }

    @Override
    public final void run() {
        if (frame >= 0) {
            owner.flashImage.setDrawable(new SpriteDrawable(
                    GameAssets.numberSprites[frame--]));
        }
        owner.flashImage.getColor().a = 0f;
    }
}
