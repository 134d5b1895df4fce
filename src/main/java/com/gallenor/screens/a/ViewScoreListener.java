/*
 * On a click, after the parent listener's handling, calls showScoreLoop with an argument of 0 on
 * the screen game's activity handler.
 */
package com.gallenor.screens.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.hud.SoundClickListener;
import com.gallenor.screens.BaseScreen;

final class ViewScoreListener extends SoundClickListener {
	private final BaseScreen screen;

	ViewScoreListener(ScorePanel panel, BaseScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		screen.game.activityHandler.showScoreLoop(0);
	}

}
