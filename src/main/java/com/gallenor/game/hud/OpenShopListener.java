/*
 * Click listener for the HUD's coin button that, after the inherited click handling, switches the
 * game to the shop screen.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;

/* package */final class OpenShopListener extends SoundClickListener {

	OpenShopListener(HudPanel owner) {
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		MyGame.instance.goToScreen(Screens.SHOP);
	}

}
