/*
 * Opens the character selection screen through the static game instance, after the parent
 * listener's click handling has run.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

final class CharacterSelectionClickListener extends SoundClickListener {
    CharacterSelectionClickListener(Map mapScreen) {
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Runs first, so the parent listener's handling happens before the screen changes.
        super.clicked(event, x, y);
        MyGame.instance.goToScreen(MyGame.Screens.CHARACTER_SELECTION);
    }
}
