/*
 * Runnable that queues a quarter-second fade-in on one lane glow; the glow is looked up in the
 * controller's laneGlows by index only when run, so the index must be valid for that array then.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Fades the lane glow at index in over a quarter second (0.25 s).
 */
final class FadeInGlowTask implements Runnable {
    private GameplayController controller;
    private final int index;

    FadeInGlowTask(GameplayController gameplayController, int index) {
        this.controller = gameplayController;
        this.index = index;
    }

    @Override
    public final void run() {
        // Adding the action only starts the fade; the glow actor plays it out over its following
        // act calls.
        this.controller.laneGlows[this.index].addAction(Actions.fadeIn(0.25f));
    }
}
