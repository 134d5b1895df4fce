/*
 * On click, scales the main menu's more-games button to 1.1 and then, through MoreGamesRunnable,
 * asks the game's activity handler to show more games.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.gallenor.game.hud.SoundClickListener;

final class MoreGamesClickListener extends SoundClickListener {
    /**
     * Left package-visible so MoreGamesRunnable can reach the screen through this listener.
     */
    MainMenuScreen screen;

    MoreGamesClickListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Scales moreGamesButton to 1.1, then calls the more-games handler with no delay.
        this.screen.moreGamesButton.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f), Actions
                .run(new MoreGamesRunnable(this))));
    }
}
