/*
 * Each run fades the map screen's arrow image in over 0.25 seconds, so the arrow field must be set
 * when it runs.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FadeInRunnable implements Runnable {
    private Map mapScreen;

    FadeInRunnable(Map mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public final void run() {
        this.mapScreen.arrowImage.addAction(Actions.fadeIn(0.25f));
    }
}
