/*
 * Click handler on a star song row: after the click behaviour it sends its song to
 * MyGame.onDontLikeSong and marks its owner with dislikeRequested.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.game.data.classicmode.SongInfo;

/* package */final class SongDislikeListener extends SoundClickListener {

	private StarSongItem owner;

	private final SongInfo song;

	SongDislikeListener(StarSongItem owner, SongInfo song) {
		super();
		// The owner row and the song are both fixed at construction; a listener always reports the
		// same song.
		this.owner = owner;
		this.song = song;
	}

	/**
	 * The dislike goes to MyGame with the song given at construction, then the owner's
	 * dislikeRequested flag is set.
	 */
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);

		MyGame.instance.onDontLikeSong(song);
		// Set after the dislike is sent, so the owner is marked only once the game has been told.
		owner.dislikeRequested = true;
	}

}
