/*
 * On click, runs the inherited click handling, removes the owning main menu panel at once without
 * animation, and then switches the game to the map screen.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;

/* package */final class MapButtonListener extends SoundClickListener {

	private MainMenuPanel owner;

	MapButtonListener(MainMenuPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		owner.self.remove();

		MyGame.instance.goToScreen(Screens.MAP);
	}

}
