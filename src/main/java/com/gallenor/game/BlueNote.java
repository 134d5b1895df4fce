/*
 * A blue-lane note marker. Activating it tints it orange when bonus is set and red otherwise.
 * Movement, fading and return to the pool come from NoteImage.
 */
package com.gallenor.game;

import com.gallenor.Config;
import com.gallenor.screens.GameScreen;

public final class BlueNote extends NoteImage {
    public BlueNote(GameScreen gameplay) {
        super(gameplay, Config.NOTES.BLUE, null);
    }

    @Override
    public final void activate() {
        this.activated = true;
        if (this.bonus) {
            setColor(1.0f, 0.5f, 0.1f, 1.0f);
        } else {
            setColor(1.0f, 0.1f, 0.1f, 1.0f);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }
}
