/*
 * Runnable that starts a fade-in on one of the controller's laneImages; the image is looked up by
 * index at run time, so the index must be in range then.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Fades the lane image at index in over 0.25 seconds.
 */
final class FadeInLaneTask implements Runnable {
	private GameplayController controller;

	private final int index;

	FadeInLaneTask(GameplayController gameplayController, int index) {
		this.controller = gameplayController;
		this.index = index;
	}

	@Override
	public final void run() {
		this.controller.laneImages[this.index].addAction(Actions.fadeIn(0.25f));
	}
}
