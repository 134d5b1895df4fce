/*
 * Handles a click on a dialog's accept button by setting accepted and finished before firing the
 * callback, so any callback checking isComplete sees true.
 */
package com.gallenor.screens.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.hud.SoundClickListener;

final class AcceptListener extends SoundClickListener {
	private BaseDialog dialog;
	
	AcceptListener(BaseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.accepted = true;
		dialog.finished = true;
		dialog.notifyCallback();
	}
}
