/*
 * On click, runs the parent listener's handling and records career as the chosen mode. It then
 * opens the map if a character is already selected, and the character selection screen otherwise.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

final class CareerClickListener extends SoundClickListener {
    private ModeSelectScreen modeScreen;

    CareerClickListener(ModeSelectScreen modeScreen) {
        this.modeScreen = modeScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // The mode is set before the branch, so career is recorded whichever screen opens.
        Config.preferenceStore.setMode(Config.GAMEMODE.CAREER);
        if(Config.preferenceStore.hasSelectedCharacter()) {
        	modeScreen.game.goToScreen(MyGame.Screens.MAP);
        }else {
        	modeScreen.game.goToScreen(MyGame.Screens.CHARACTER_SELECTION);
        }
    }        
}
