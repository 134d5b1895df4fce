/*
 * Click handler for ResultScreen's back button, which sends the player to the song picker that
 * matches the finished game's mode.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;

class PlayAgainListener extends ClickListener {

    private ResultScreen resultScreen;
    private final MyGame game;

    PlayAgainListener(ResultScreen resultScreen, MyGame game) {
        this.resultScreen = resultScreen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameAssets.playSound(GameAssets.buttonSound1, Config.buttonSoundVolume);

        // Reads the mode ResultScreen captured when it was built: CLASSIC opens the music list and
        // FROMPHONE the local music picker, while any other mode only plays the click sound.
        switch (resultScreen.gameMode) {
            case CLASSIC: {
                game.setActualScreen(MyGame.Screens.MUSIC_SELECT);
            }
            break;
            case FROMPHONE: {
                game.setActualScreen(MyGame.Screens.LOCAL_MUSIC_SELECTION);
            }
            break;
            default:
                break;
        }

        super.clicked(event, x, y);
    }

}
