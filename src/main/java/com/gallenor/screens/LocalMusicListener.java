/*
 * Sends the owner's game to the local music selection screen when the attached actor is clicked,
 * after running the base click handling.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

final class LocalMusicListener extends SoundClickListener {
	private ModeSelectScreen owner;

	LocalMusicListener(ModeSelectScreen owner){
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent ie, float x, float y) {
		super.clicked(ie, x, y);
		owner.game.goToScreen(MyGame.Screens.LOCAL_MUSIC_SELECTION);
	}
	
	
}
