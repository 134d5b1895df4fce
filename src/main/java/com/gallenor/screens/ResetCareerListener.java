/*
 * Click handler wired to the settings screen's reset button; the message text is looked up by key
 * through game.langMan.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.gallenor.game.hud.SoundClickListener;

final class ResetCareerListener extends SoundClickListener {
    private SettingsScreen screen;

    ResetCareerListener(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Only shows a centred confirmation message. Nothing is reset in this listener.
        screen.showMessage(screen.game.langMan.getString("msgConfirmResetCareer"), Align.center);
    }
}
