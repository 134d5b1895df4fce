/*
 * A click on the listener's actor flips the game screen between paused and running, then lets
 * ClickListener finish its own click handling.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.screens.GameScreen;

/**
 * Toggles the pause state of the game screen when clicked
 */
final class ScreenClickListener extends ClickListener {
    private final GameScreen screen;

    ScreenClickListener(GameStage gameStage, GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.togglePause();
        super.clicked(event, x, y);
    }
}
