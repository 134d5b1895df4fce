package com.gallenor.game.results;

import com.gallenor.GameAssets;

/**
 * Fires the first star's burst and sound. Only reached when the first star is on the stage.
 */
class FirstStarRunnable implements Runnable {

    private ResultScreen resultScreen;

    FirstStarRunnable(ResultScreen resultScreen) {
        this.resultScreen = resultScreen;
    }

    @Override
    public void run() {
        resultScreen.starEffects[0].getEffect().start();
        GameAssets.playSound(GameAssets.starSounds[0], 0.5f);
    }

}
