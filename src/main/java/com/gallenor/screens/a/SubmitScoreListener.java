/*
 * On a click, sends the career total score from Config, with a first argument of 0, through the
 * screen game's activity handler, then calls the achievements handler's onScoreSubmitted.
 */
package com.gallenor.screens.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.MyGame;
import com.gallenor.game.hud.SoundClickListener;
import com.gallenor.screens.BaseScreen;

final class SubmitScoreListener extends SoundClickListener {
	private final BaseScreen screen;
	
	SubmitScoreListener(ScorePanel panel, BaseScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		screen.game.activityHandler.submitScore(0, Config.getCareerTotalScore());
		MyGame.instance.achievementsHandler.onScoreSubmitted();
	}

}
