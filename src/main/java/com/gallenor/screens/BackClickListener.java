package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.GameAssets;

/**
 * Plays the button sound at Config.buttonSoundVolume, returns to the previous screen, then lets ClickListener
 * finish the click.
 */
final class BackClickListener extends ClickListener {
	private LogoScreen owner;

	BackClickListener(LogoScreen logoScreen) {
		owner = logoScreen;
	}
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		GameAssets.playSound(GameAssets.button2Sound,Config.buttonSoundVolume);
		owner.game.BackScreen();
		super.clicked(event, x, y);
	}
}
