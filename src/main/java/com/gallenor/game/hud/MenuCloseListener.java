/*
 * Listener on a menu's close button that, after the inherited click handling, starts the panel's
 * fade-and-squash exit, which removes the panel when it finishes.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/* package */final class MenuCloseListener extends SoundClickListener {

	private MenuPanel owner;

	MenuCloseListener(MenuPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		owner.animateOut();

	}

}
