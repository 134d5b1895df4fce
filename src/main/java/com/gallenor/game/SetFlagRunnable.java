package com.gallenor.game;

/**
 * Runnable that sets fadingIn flag to true
 * 
 */

final class SetFlagRunnable implements Runnable {

	private GameStage	game;

	SetFlagRunnable(GameStage game) {
		this .game = game;
	}

	@Override
	public final void run() {
		// Only fadingIn is set; drainingEnergy is left unchanged.
		this .game.fadingIn = true;
	}
}
