/*
 * Reuses the difficulty screen with fade-in forced on and hides all four completion bars, leaving
 * plain buttons.
 */
package com.gallenor.screens;

import com.gallenor.MyGame;
import com.gallenor.game.data.classicmode.SongInfo;

public final class SongDifficultyScreen extends DifficultyScreen {
	public SongDifficultyScreen(MyGame myGame, boolean inGameOverride,
			SongInfo previousSong) {
		super(myGame, true, previousSong);

		easyButton.hideBar();
		normalButton.hideBar();
		hardButton.hideBar();
		legendButton.hideBar();
	}

}
