package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Ignores its song entry; the only effect is the inherited click sound.
 */
final class NoOpClickListener
        extends SoundClickListener {
    NoOpClickListener(SongEntry songEntry) {
    }

    @Override
    public final void clicked(InputEvent arg0, float arg1, float arg2) {
        super.clicked(arg0, arg1, arg2);
    }
}
