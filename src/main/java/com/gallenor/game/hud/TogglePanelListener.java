/*
 * Listener on the HUD's settings button that, after the inherited click handling, asks the
 * HudPanel to animate its menu onto the stage.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/* package */final class TogglePanelListener extends SoundClickListener {

	private HudPanel owner;

	TogglePanelListener(HudPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);

		owner.showMenu();
	}

}
