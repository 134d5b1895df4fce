/*
 * On click, scales the main menu play button up to 1.1, waits 0.2 seconds, then runs
 * NextScreenRunnable to advance the game.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.gallenor.game.hud.SoundClickListener;

final class NextScreenClickListener extends SoundClickListener {
    MainMenuScreen screen;

    NextScreenClickListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // scaleTo with no duration applies at once, so the 0.2 second delay is the only pause
        // before the screen changes.
        this.screen.playButton.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f), Actions.delay(0.2f),
                Actions.run(new NextScreenRunnable(this))));
    }
}
