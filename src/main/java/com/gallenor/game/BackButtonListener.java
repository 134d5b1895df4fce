/*
 * Handles a click on the back button. It plays the button sound, picks the map, music select or
 * local music selection screen from the stored play mode, and then calls the game's BackScreen.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;

/**
 * Listener for the button that takes you back to map/song select
 * 
 */
final class BackButtonListener extends ClickListener {

	private GameStage	game;

	BackButtonListener(GameStage game) {
		this .game = game;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {

		GameAssets.playSound(GameAssets.buttonSound1, Config.buttonSoundVolume);
		switch (Config.preferenceStore.getMode()) {
			case CAREER:
				this .game.screen.game.setActualScreen(MyGame.Screens.MAP);
				break;
			case CLASSIC:
				this .game.screen.game.setActualScreen(MyGame.Screens.MUSIC_SELECT);
				break;
			case FROMPHONE:
				this .game.screen.game.setActualScreen(MyGame.Screens.LOCAL_MUSIC_SELECTION);
				break;
			// Any other mode sets no target screen, yet BackScreen below still runs.
			default:
				break;

		}
		this .game.screen.game.BackScreen();
		super.clicked(event, x, y);
	}

}
