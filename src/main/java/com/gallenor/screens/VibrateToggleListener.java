/*
 * Copies the vibration checkbox into Config.vibrateEnabled, which the settings screen reads for
 * its initial state, and persists it as the VIBRATE boolean setting.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.game.hud.SoundClickListener;

final class VibrateToggleListener extends SoundClickListener {
    private SettingsScreen screen;

    VibrateToggleListener(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        Config.vibrateEnabled = screen.vibrateCheckBox.isChecked();
        Config.setBooleanSetting(Config.BooleanSetting.VIBRATE, Config.vibrateEnabled);
    }
}
