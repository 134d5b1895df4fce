/*
 * Click handler on the difficulty screen that selects LEGEND and moves on through the owner's
 * game.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.DifficultyConfiguration;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

/**
 * super.clicked runs first, then a new LEGEND configuration is set and the game advances.
 */
final class LegendDifficultyClickListener extends SoundClickListener{
	private DifficultyScreen owner;

	LegendDifficultyClickListener(DifficultyScreen difficultyScreen) {
		owner = difficultyScreen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// A new DifficultyConfiguration is built on every click rather than reused.
		MyGame.setDifficulty(new DifficultyConfiguration(Config.enumDifficultySettings.LEGEND));
		// The difficulty is stored before NextScreen, so whatever the next screen reads already
		// holds LEGEND.
		owner.game.NextScreen();


	}
}
