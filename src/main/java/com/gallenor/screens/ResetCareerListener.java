package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.hud.SoundClickListener;

final class ResetCareerListener extends SoundClickListener {
    private SettingsScreen screen;

    ResetCareerListener(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Only shows a confirmation message of type 1. Nothing is reset in this listener.
        screen.showMessage(screen.game.langMan.getString("msgConfirmResetCareer"), 1);
    }
}
