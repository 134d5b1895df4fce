/*
 * Pooled image whose scale shrinks as it is positioned higher on the screen.
 */
package com.gallenor.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.gallenor.Config;

public final class PoolableNoteImage extends Image implements Pool.Poolable {
    public Config.NOTES noteType;
    private Stage stage;

    public PoolableNoteImage(Sprite region) {
        super(region);
        setScale(0.1f);
    }

    public final void addToStage(Stage stage) {
        this.stage = stage;
        this.stage.addActor(this);
    }

    @Override
    public final void reset() {
        setScale(0.1f);
        setVisible(true);
    }

    @Override
    public final void setPosition(float x, float y) {
        // Scale is 0.6 at y 0 and 0 at y screenHeight; with height 800 and y 400 the scale is 0.3.
        // This overrides the 0.1 that reset sets.
        setScale((0.6f / Config.screenHeight) * (Config.screenHeight - y));
        super.setPosition(x, y);
    }
}
