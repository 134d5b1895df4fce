/*
 * Click handler for the game-over menu button: each click calls game.BackScreen() without a sound,
 * then lets ClickListener finish its own click handling.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.MyGame;

class BackScreenListener extends ClickListener {

    private final MyGame game;

    BackScreenListener(GameOverScreen screen, MyGame game) {
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        game.BackScreen();
        super.clicked(event, x, y);
    }

}
