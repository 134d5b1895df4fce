/*
 * A red-lane note marker. Activating it tints it orange when bonus is set and cyan otherwise.
 * Movement and pooling come from NoteImage.
 */
package com.gallenor.game;

import com.gallenor.Config;
import com.gallenor.screens.GameScreen;

public final class RedNote extends NoteImage {
    public RedNote(GameScreen screen) {
        super(screen, Config.NOTES.RED, null);
    }

    @Override
    public final void activate() {
        this.activated = true;
        if (this.bonus) {
            setColor(1.0f, 0.5f, 0.1f, 1.0f);
        } else {
            setColor(0.01f, 0.9f, 1.0f, 1.0f);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }
}
