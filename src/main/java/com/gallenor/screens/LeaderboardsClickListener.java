/*
 * Click listener for the stats screen: after the superclass click handling, it shows the screen's
 * info bubble and then tells the activity handler that leaderboards were pressed.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.hud.SoundClickListener;

final class LeaderboardsClickListener extends SoundClickListener {
	private StatsScreen screen;
	
	LeaderboardsClickListener(StatsScreen screen) {
		super();
		
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		
		screen.infoBubble.show();
		screen.game.activityHandler.onLeaderBoardsPressed();
	}
}
