/*
 * Fades the map screen's arrow image out over 0.1 seconds, faster than the fade-in, and reads the
 * arrow field only when run.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FadeOutRunnable implements Runnable {
    private Map mapScreen;

    FadeOutRunnable(Map mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public final void run() {
        this.mapScreen.arrowImage.addAction(Actions.fadeOut(0.1f));
    }
}
