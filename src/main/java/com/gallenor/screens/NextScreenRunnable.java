/*
 * Advances the game through NextScreen, reaching it through the click listener's screen, as the
 * last step of the play button's sequence.
 */
package com.gallenor.screens;

final class NextScreenRunnable implements Runnable {
    private NextScreenClickListener listener;

    NextScreenRunnable(NextScreenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.screen.game.NextScreen();
    }
}
