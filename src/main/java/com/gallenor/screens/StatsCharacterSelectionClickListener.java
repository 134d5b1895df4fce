/*
 * Click handler on the stats screen that plays the click behaviour and then opens character
 * selection.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;

/**
 * Clicking the character always switches to character selection through the game singleton.
 */
final class StatsCharacterSelectionClickListener extends SoundClickListener {

	/**
	 * The screen argument is not kept; the listener depends only on MyGame.instance.
	 */
	StatsCharacterSelectionClickListener(StatsScreen screen) {	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		MyGame.instance.goToScreen(MyGame.Screens.CHARACTER_SELECTION);
	}
}
