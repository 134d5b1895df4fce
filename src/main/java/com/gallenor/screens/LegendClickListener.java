/*
 * On click, records legend as the chosen mode and advances with the game's NextScreen call, which
 * chooses the destination instead of this listener naming one.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.game.hud.SoundClickListener;

final class LegendClickListener extends SoundClickListener {
    private ModeSelectScreen modeScreen;

    LegendClickListener(ModeSelectScreen modeScreen) {
        this.modeScreen = modeScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        Config.preferenceStore.setMode(Config.GAMEMODE.LEGEND);
        modeScreen.game.NextScreen();
    }
}
