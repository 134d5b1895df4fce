/*
 * Runnable that only clears the overdriveEnabled flag of the GameStage it was built with, so it is
 * cheap to post and run later.
 */
package com.gallenor.game;

/**
 * Runnable that turns the overdrive meter off once it has faded out
 * 
 */

final class DisableOverdriveRunnable implements Runnable {

	private GameStage	game;

	DisableOverdriveRunnable(GameStage game) {
		this .game = game;
	}

	@Override
	public final void run() {
		// Meant to be posted and run later; turns the overdrive meter off.
		this.game.overdriveEnabled = false;
	}

}
