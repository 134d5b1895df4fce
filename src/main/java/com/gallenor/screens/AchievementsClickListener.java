/*
 * Click listener for the stats screen: after the superclass click handling, it tells the game's
 * activity handler that achievements were pressed.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.hud.SoundClickListener;

final class AchievementsClickListener extends SoundClickListener {
	private StatsScreen screen;
	
	AchievementsClickListener(StatsScreen screen) {
		super();
		
		this.screen = screen;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);

		screen.game.activityHandler.onAchievementsPressed();
	}
}
