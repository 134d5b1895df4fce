/*
 * Handles a click on the play button. It plays the button sound, stops the current music, sets the
 * game screen as the target and then calls BackScreen.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;

/**
 * Listener for the button that takes you to GameScreen
 * 
 */
final class PlayButtonListener extends ClickListener {

	private GameStage	game;

	PlayButtonListener(GameStage game) {
		this .game = game;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		GameAssets.playSound(GameAssets.buttonSound1, Config.buttonSoundVolume);
		this .game.screen.game.refToActualMusic.stop();
		// The target screen is set before BackScreen, the same order the back button uses.
		this .game.screen.game.setActualScreen(MyGame.Screens.GAME);
		this .game.screen.game.BackScreen();
		super.clicked(event, x, y);
	}

}
