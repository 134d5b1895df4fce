/*
 * Starts a classic-mode game with the clicked track.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.game.hud.SoundClickListener;
import com.gallenor.game.hud.StarSongItem;

final class TrackSelectListener extends SoundClickListener{
	private TracksScreen owner;
	private final StarSongItem track;
	
	TrackSelectListener(TracksScreen owner, StarSongItem track){
		super();
		this.owner = owner;
		this.track = track;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// A disabled track ignores the click completely, skipping even the base click handling, so
		// neither the song nor the mode changes.
		if(!track.isDisabled()){
			super.clicked(event, x, y);
			Config.actualSong = track.getSong();
			Config.preferenceStore.setMode(Config.GAMEMODE.CLASSIC);
			owner.game.NextScreen();
		}
	}
}
