/*
 * Click handler for the settings screen's back button: after the parent click handling it calls
 * game.BackScreen directly, without the shrink animation that SettingsScreen.goBack plays.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.hud.SoundClickListener;

final class BackButtonListener extends SoundClickListener {
    private SettingsScreen screen;

    BackButtonListener(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        screen.game.BackScreen();
    }
}
