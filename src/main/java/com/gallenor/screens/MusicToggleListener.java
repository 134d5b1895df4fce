/*
 * Copies the music checkbox into the preference store, then stops or plays the menu music
 * according to the value read back from the store rather than the checkbox.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.game.hud.SoundClickListener;

final class MusicToggleListener extends SoundClickListener {
    private SettingsScreen screen;

    MusicToggleListener(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        Config.preferenceStore.setSoundEnabled(screen.musicCheckBox.isChecked());
        if (!Config.preferenceStore.isSoundEnabled()) {
            GameAssets.menuMusic.stop();
        } else {
            GameAssets.menuMusic.play();
        }
    }
}
