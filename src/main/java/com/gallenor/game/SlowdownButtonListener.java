/*
 * Handles a click on the slowdown power-up. When the item is owned or power-ups are unlimited, and
 * the screen is not paused, it calls the note track's startPause with 12 and consumes one item.
 * Unless power-ups are unlimited, it also dims and disables the button.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.screens.GameScreen;

/**
 * Listener for Slowdown button
 * 
 */
final class SlowdownButtonListener extends ClickListener {

	private final GameScreen	screen;
	private GameStage			game;

	SlowdownButtonListener(GameStage game, GameScreen screen) {
		this .game = game;
		this .screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// The paused check means a click during a pause spends no item and starts no slowdown.
		if ((Config.preferenceStore.hasItem(Config.NoteEffect.SLOWDOWN) || Config.unlimitedPowerUps) && (!this .screen.paused)) {

			this.screen.noteTrack.startPause(12);

			Config.preferenceStore.useItem(Config.NoteEffect.SLOWDOWN);

			if (!Config.unlimitedPowerUps) {
				this .game.slowdownButton.getColor().a = 0.5f;
				this .game.slowdownButton.setDisabled(true);
			}
		}
		super.clicked(event, x, y);
	}

}
