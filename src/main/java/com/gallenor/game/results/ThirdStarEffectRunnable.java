/*
 * Runs midway through the third star's pulse: it starts that star's particle burst and plays the
 * third star sound at half volume.
 */
package com.gallenor.game.results;

import com.gallenor.GameAssets;

class ThirdStarEffectRunnable implements Runnable {

    private ThirdStarRunnable parent;

    ThirdStarEffectRunnable(ThirdStarRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.resultScreen.starEffects[2].getEffect().start();
        GameAssets.playSound(GameAssets.starSounds[2], 0.5f);
    }
}
