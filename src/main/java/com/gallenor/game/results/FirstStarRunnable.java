package com.gallenor.game.results;

import com.gallenor.GameAssets;

/**
 * Fires the first star's burst and sound when a first star was earned; with none the outer
 * sequence carries on.
 */
class FirstStarRunnable implements Runnable {

    private ResultScreen resultScreen;

    FirstStarRunnable(ResultScreen resultScreen) {
        this.resultScreen = resultScreen;
    }

    @Override
    public void run() {
        if (resultScreen.starCount > 0) {
            resultScreen.starEffects[0].getEffect().start();
            GameAssets.playSound(GameAssets.starSounds[0], 0.5f);
        }
    }

}
