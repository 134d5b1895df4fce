package com.gallenor.game;

/**
 * Runnable that resets the "draining energy" and "fading in" flags
 * 
 */
final class ResetFlagsRunnable implements Runnable {

	private GameStage	game;

	ResetFlagsRunnable(GameStage game) {
		this .game = game;
	}

	@Override
	public final void run() {
		// Clears both flags together; SetFlagRunnable sets only fadingIn.
		this .game.fadingIn = false;
		this .game.drainingEnergy = false;
	}
}
