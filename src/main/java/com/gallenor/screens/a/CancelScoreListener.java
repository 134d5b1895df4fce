/*
 * On a cancel click, shrinks the score panel to zero scale over 0.25 seconds and then runs
 * DismissRunnable to hide the InfoBubble passed in. The bubble is hidden only after the scale
 * action ends.
 */
package com.gallenor.screens.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.gallenor.game.hud.InfoBubble;
import com.gallenor.game.hud.SoundClickListener;

final class CancelScoreListener extends SoundClickListener {
	private ScorePanel panel;
	private final InfoBubble callback;
	
	CancelScoreListener(ScorePanel panel, InfoBubble callback) {
		this.panel = panel;
		this.callback = callback;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		panel.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, .25f),
				Actions.run(new DismissRunnable(this, callback))));
	}

}
