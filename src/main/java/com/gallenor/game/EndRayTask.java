/*
 * Timer.Task that keeps only its controller and, when the timer fires, hands it to the static
 * GameplayController.endRayIfNoStarBonus, which decides whether ray mode actually ends.
 */
package com.gallenor.game;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that ends ray mode, if no star bonus is left, once its scheduled delay has run.
 */
final class EndRayTask extends Timer.Task {
    private GameplayController controller;

    EndRayTask(GameplayController gameplayController) {
        this.controller = gameplayController;
    }

    @Override
    public final void run() {
        GameplayController.endRayIfNoStarBonus(this.controller);
    }
}
