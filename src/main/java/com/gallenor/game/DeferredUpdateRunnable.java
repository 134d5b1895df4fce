package com.gallenor.game;

/**
 * Runnable that refreshes the play state of the stage
 * 
 */

final class DeferredUpdateRunnable implements Runnable {

	private GameStage	game;

	DeferredUpdateRunnable(GameStage game) {
		this .game = game;
	}

	@Override
	public final void run() {
		// Meant to be posted and run later; turns the overdrive meter off.
		this.game.overdriveEnabled = false;
	}

}
