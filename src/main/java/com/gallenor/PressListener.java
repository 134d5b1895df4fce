/*
 * Swaps a PressableImage's normal and pressed images while a touch is held, then passes each event
 * on to ClickListener so its click tracking still works.
 */
package com.gallenor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PressListener extends ClickListener {
    private PressableImage owner;

    PressListener(PressableImage image) {
        owner = image;
    }

    final public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        owner.normalImage.setVisible(false);
        owner.pressedImage.setVisible(true);
        // Returning super's result lets ClickListener decide whether this touch's touchUp comes
        // back here.
        return super.touchDown(event, x, y, pointer, button);
    }

    final public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        owner.normalImage.setVisible(true);
        owner.pressedImage.setVisible(false);
        super.touchUp(event, x, y, pointer, button);
    }
}
