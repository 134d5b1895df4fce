/*
 * Unpauses the game. It clears the paused flag, hides the flash image at full alpha with its
 * drawable reset to numberSprites[2], and starts the music only when no start is awaited and song
 * time is above zero. It then clears awaitingStart and pauseOverlayRemoved, resumes the note track
 * if paused and resumes the stage timer.
 */
package com.gallenor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;
import com.gallenor.engine.DecodedMusic;

/**
 * Runnable to unpause the game
 * 
 */
final class ResumeGameRunnable implements Runnable {

	private GameStage	game;

	ResumeGameRunnable(GameStage game) {
		this .game = game;
	}

	@Override
	public final void run() {
		this .game.screen.paused = false;
		this .game.flashImage.getColor().a = 1;
		this .game.flashImage.setVisible(false);
		this .game.flashImage.setDrawable(new SpriteDrawable(GameAssets.numberSprites[2]));

		// While awaitingStart is set the music is left untouched, and only the steps after this
		// block run.
		if (!this .game.awaitingStart) {
			if (this .game.screen.noteTrack.songTime > 0) {

				this .game.screen.noteTrack.musicStarted = true;
				// A DecodedMusic reference gets pause() here, and any other music type gets
				// play().
				if (this .game.screen.game.refToActualMusic instanceof DecodedMusic)
					this .game.screen.game.refToActualMusic.pause();
				else
					this .game.screen.game.refToActualMusic.play();
				Gdx.app.log(getClass().getName(), "TimeSong after pause: " + this .game.screen.game.refToActualMusic.getPosition());
			}
		}
		this .game.awaitingStart = false;
		this .game.pauseOverlayRemoved = false;
		this .game.screen.noteTrack.resumeIfPaused();
		this .game.resumeTimer();
	}
}
