/*
 * Runs midway through the second star's pulse: it starts that star's particle burst and plays the
 * second star sound at half volume.
 */
package com.gallenor.game.results;

import com.gallenor.GameAssets;

class SecondStarEffectRunnable implements Runnable {

    private SecondStarRunnable parent;

    SecondStarEffectRunnable(SecondStarRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.resultScreen.starEffects[1].getEffect().start();
        GameAssets.playSound(GameAssets.starSounds[1], 0.5f);
    }
}
