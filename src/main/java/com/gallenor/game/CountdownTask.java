package com.gallenor.game;

import com.badlogic.gdx.utils.Timer;

/**
 * CountdownTask is used to time to how long to stay in ORANGE_MODE before going
 * back to normal
 * 
 */

final class CountdownTask extends Timer.Task {

	private GameStage	game;

	CountdownTask(GameStage game) {
		this .game = game;
	}

	@Override
	public final void run() {
		// Runs once when the timer delay elapses and turns orange mode off.
		this .game.screen.disableOrangeMode();
	}

}
