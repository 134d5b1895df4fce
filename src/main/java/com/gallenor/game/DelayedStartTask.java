package com.gallenor.game;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that calls startSong once its scheduled delay has run.
 */
final class DelayedStartTask extends Timer.Task {
    private GameplayController controller;

    DelayedStartTask(GameplayController gameplayController) {
        this.controller = gameplayController;
    }

    @Override
    public final void run() {
        this.controller.startSong();
    }
}
