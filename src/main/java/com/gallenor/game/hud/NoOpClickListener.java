/*
 * Click listener that only plays the shared button sound; the song entry passed to its constructor
 * is not kept.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class NoOpClickListener
        extends SoundClickListener {
    NoOpClickListener(SongEntry songEntry) {
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
    }
}
