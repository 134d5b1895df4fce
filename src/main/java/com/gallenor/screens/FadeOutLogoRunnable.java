/*
 * Loop step for BaseMenuScreen: fades the first flash image out over fadeDuration as the second
 * flash fades in.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FadeOutLogoRunnable implements Runnable {
    private BaseMenuScreen screen;

    FadeOutLogoRunnable(BaseMenuScreen baseMenuScreen) {
        screen = baseMenuScreen;
    }

    @Override
    public final void run() {
        screen.firstFlashImage.addAction(Actions.fadeOut(screen.fadeDuration));
    }
}
