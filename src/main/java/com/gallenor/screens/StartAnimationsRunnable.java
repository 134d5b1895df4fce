/*
 * Starts the main menu's notes and bubbles particle effects together each time it runs; both
 * effects must already exist on the screen.
 */
package com.gallenor.screens;

final class StartAnimationsRunnable implements Runnable {
    private MainMenuScreen screen;

    StartAnimationsRunnable(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        this.screen.notesEffect.getEffect().start();
        this.screen.bubblesEffect.getEffect().start();
    }
}
