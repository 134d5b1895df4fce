/*
 * Timer task scheduled by ResultScreen after its delay; when it fires it only calls the activity
 * handler's onLevelWin.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.utils.Timer;
import com.gallenor.MyGame;

class LevelWinTask extends Timer.Task {

    private final MyGame game;

    LevelWinTask(ResultScreen resultScreen, MyGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.activityHandler.onLevelWin();
    }
}
