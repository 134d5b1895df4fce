/*
 * Loop step for BaseMenuScreen: fades the second flash image out over fadeDuration while the glow
 * fades back in.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FadeOutHintRunnable implements Runnable {
    private BaseMenuScreen screen;

    FadeOutHintRunnable(BaseMenuScreen baseMenuScreen) {
        screen = baseMenuScreen;
    }

    @Override
    public final void run() {
        screen.secondFlashImage.addAction(Actions.fadeOut(screen.fadeDuration));
    }
}
