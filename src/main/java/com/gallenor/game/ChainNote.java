/*
 * A note marker for the blue type that starts as a bonus, so it tints orange when its lane is
 * pressed. It turns white again when the lane is released, checking the controller's active flags
 * every frame.
 */
package com.gallenor.game;

import com.badlogic.gdx.graphics.Color;
import com.gallenor.Config;
import com.gallenor.screens.GameScreen;

public final class ChainNote extends NoteImage {
    public ChainNote(GameScreen gameplay) {
        super(gameplay, Config.NOTES.BLUE, null);
        // Since bonus starts true and NoteImage.reset leaves it unchanged, activate only reaches
        // the type switch if bonus is cleared elsewhere.
        this.bonus = true;
    }

    @Override
    public final void activate() {
        this.activated = true;
        if (this.bonus) {
            setColor(1.0f, 0.5f, 0.1f, 1.0f);
            return;
        }
        switch (this.noteType) {
            case RED:
                setColor(1.0f, 0.1f, 0.1f, 1.0f);
                return;
            case GREEN:
                setColor(Color.GREEN);
                return;
            case BLUE:
                setColor(0.01f, 0.9f, 1.0f, 1.0f);
                return;
            default:
                return;
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // A press tints the marker once. A release clears activated and restores white, so the
        // next press tints it again.
        if (this.screen.controller.active[this.noteType.ordinal()] && !this.activated) {
            activate();
        } else if (this.activated && !this.screen.controller.active[this.noteType.ordinal()]) {
            this.activated = false;
            setColor(1, 1, 1, 1);
        }
    }
}
