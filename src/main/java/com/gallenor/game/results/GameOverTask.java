/*
 * Timer task run once by GameOverScreen after its delay; it only calls the activity handler's
 * onGameOver.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.utils.Timer;
import com.gallenor.MyGame;

class GameOverTask extends Timer.Task {

    private final MyGame game;

    GameOverTask(GameOverScreen screen, MyGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.activityHandler.onGameOver();
    }
}
