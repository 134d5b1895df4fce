/*
 * Handles a click on the explosion power-up. When the item is owned or power-ups are unlimited,
 * and the screen is not paused, it flushes the note track's notes and consumes one item. Unless
 * power-ups are unlimited, it also dims and disables the button.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.screens.GameScreen;

/**
 * The listener for the 'explosion' button, clears the notes currently on the
 * track
 * 
 */

final class ExplosionButtonListener extends ClickListener {

	private final GameScreen	screen;
	private GameStage			game;

	ExplosionButtonListener(GameStage game, GameScreen screen) {
		this .game = game;
		this .screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		if ((Config.preferenceStore.hasItem(Config.NoteEffect.EXPLOTION) || Config.unlimitedPowerUps) && (!this .screen.paused)) {

			this .screen.noteTrack.flushNotes();
			// The item is consumed after the flush, and this call also runs when unlimitedPowerUps
			// is on.
			Config.preferenceStore.useItem(Config.NoteEffect.EXPLOTION);

			if (!Config.unlimitedPowerUps) {
				this .game.explosionButton.getColor().a = 0.5f;
				this .game.explosionButton.setDisabled(true);
			}

		}

		super.clicked(event, x, y);
	}

}
