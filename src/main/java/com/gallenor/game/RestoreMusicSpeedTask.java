/*
 * Timer.Task that ends a music slowdown: it sets the decoded music back to speed 1.0, passes 0 to
 * GameplayController.clearRemainingPause and then clears the controller's pauseActive flag.
 */
package com.gallenor.game;

import com.badlogic.gdx.utils.Timer;

final class RestoreMusicSpeedTask extends Timer.Task {
    private GameplayController controller;

    RestoreMusicSpeedTask(GameplayController gameplayController) {
        this.controller = gameplayController;
    }

    @Override
    public final void run() {
        // The music goes back to full speed; pauseActive is cleared last.
        this.controller.gameScreen.game.refToActualDecodedMusic.setSpeed(1.0f);
        GameplayController.clearRemainingPause(this.controller, 0L);
        this.controller.pauseActive = false;
    }
}
