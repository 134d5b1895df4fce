/*
 * Loop step for BaseMenuScreen: fades the first flash image in over fadeDuration while the glow
 * fades out beside it.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FadeInLogoRunnable implements Runnable {
    private BaseMenuScreen screen;

    FadeInLogoRunnable(BaseMenuScreen baseMenuScreen) {
        screen = baseMenuScreen;
    }

    @Override
    public final void run() {
        screen.firstFlashImage.addAction(Actions.fadeIn(screen.fadeDuration));
    }
}
