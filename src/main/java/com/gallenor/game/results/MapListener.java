/*
 * Click handler for the map button that ResultScreen shows only in career mode. It plays the
 * button sound at the configured volume, switches the game to the MAP screen, then finishes
 * ClickListener's handling.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;

class MapListener extends ClickListener {

    private final MyGame game;

    MapListener(ResultScreen resultScreen, MyGame game) {
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameAssets.playSound(GameAssets.buttonSound1, Config.buttonSoundVolume);

        game.setActualScreen(MyGame.Screens.MAP);

        super.clicked(event, x, y);
    }

}
