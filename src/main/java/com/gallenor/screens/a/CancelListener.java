/*
 * On a cancel click, shrinks the dialog to zero scale over a quarter second. Only then does it run
 * HideRunnable, which reports the dialog as finished but not accepted.
 */
package com.gallenor.screens.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.gallenor.game.hud.SoundClickListener;

final class CancelListener extends SoundClickListener {
	BaseDialog dialog;

	CancelListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, .25f), Actions.run(new HideRunnable(this))));
	}
}
