/*
 * Deferred call to game.BackScreen, run as the last step of SettingsScreen.goBack so the screen
 * changes only after the panel has shrunk.
 */
package com.gallenor.screens;

final class BackScreenRunnable implements Runnable {
    private SettingsScreen screen;

    BackScreenRunnable(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    @Override
    public final void run() {
        screen.game.BackScreen();
    }
}
