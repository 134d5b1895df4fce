/*
 * Click handler for GameOverScreen's replay button: it plays the button sound at the configured
 * volume, asks the game for its next screen through NextScreen, then completes ClickListener's
 * click handling.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;

class NextScreenListener extends ClickListener {

    private final MyGame game;

    NextScreenListener(GameOverScreen screen, MyGame game) {
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameAssets.playSound(GameAssets.buttonSound1, Config.buttonSoundVolume);
        game.NextScreen();
        super.clicked(event, x, y);
    }

}
