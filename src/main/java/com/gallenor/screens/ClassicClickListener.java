/*
 * On click, records classic as the chosen mode and always moves to the classic difficulty
 * selection screen. Unlike the career listener, it does no character check.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

final class ClassicClickListener extends SoundClickListener {
    private ModeSelectScreen modeScreen;

    ClassicClickListener(ModeSelectScreen modeScreen) {
        this.modeScreen = modeScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        Config.preferenceStore.setMode(Config.GAMEMODE.CLASSIC);
        modeScreen.game.goToScreen(MyGame.Screens.DIFFICULTY_SELECT_CLASSIC);
    }
}
