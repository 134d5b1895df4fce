package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Fades the lane glow at index in over a quarter second (0.25 s).
 */
final class FadeInSlotsTask implements Runnable {
    private GameplayController controller;
    private final int index;

    FadeInSlotsTask(GameplayController gameplayController, int i) {
        this.controller = gameplayController;
        this.index = i;
    }

    @Override
    public final void run() {
        this.controller.laneGlows[this.index].addAction(Actions.fadeIn(0.25f));
    }
}
