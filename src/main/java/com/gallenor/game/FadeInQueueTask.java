package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Fades the lane image at index in over 0.25 seconds.
 */
final class FadeInQueueTask implements Runnable {
	private GameplayController controller;

	private final int index;

	FadeInQueueTask(GameplayController gameplayController, int i) {
		this.controller = gameplayController;
		this.index = i;
	}

	@Override
	public final void run() {
		this.controller.laneImages[this.index].addAction(Actions.fadeIn(0.25f));
	}
}
