/*
 * A green-lane note marker. Activating it tints it orange when bonus is set and pure green
 * otherwise. Movement, fading and return to the pool come from NoteImage.
 */
package com.gallenor.game;

import com.badlogic.gdx.graphics.Color;
import com.gallenor.Config;
import com.gallenor.screens.GameScreen;

public final class GreenNote extends NoteImage {
    public GreenNote(GameScreen gameplay) {
        super(gameplay, Config.NOTES.GREEN, null);
    }

    @Override
    public final void activate() {
        this.activated = true;
        if (this.bonus) {
            setColor(1.0f, 0.5f, 0.1f, 1.0f);
        } else {
            setColor(Color.GREEN);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }
}
