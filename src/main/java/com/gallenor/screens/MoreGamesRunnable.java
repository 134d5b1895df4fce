/*
 * Calls the activity handler's more-games hook, reaching the game through the listener's screen,
 * when the listener's action sequence runs it.
 */
package com.gallenor.screens;

final class MoreGamesRunnable implements Runnable {
    private MoreGamesClickListener listener;

    MoreGamesRunnable(MoreGamesClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.screen.game.activityHandler.onMoreGamesClick();
    }
}
