/*
 * Loop step for BaseMenuScreen: fades the second flash image in over fadeDuration, overlapping the
 * delay the loop runs next.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FadeInHintRunnable implements Runnable {
    private BaseMenuScreen screen;

    FadeInHintRunnable(BaseMenuScreen baseMenuScreen) {
        screen = baseMenuScreen;
    }

    @Override
    public final void run() {
        screen.secondFlashImage.addAction(Actions.fadeIn(screen.fadeDuration));
    }
}
