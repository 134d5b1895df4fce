/*
 * Hides the given InfoBubble when run, scheduled by CancelScoreListener at the end of the panel's
 * shrink.
 */
package com.gallenor.screens.a;

import com.gallenor.game.hud.InfoBubble;

final class DismissRunnable implements Runnable {

	private final InfoBubble callback;
	
	DismissRunnable(CancelScoreListener cancelScoreListener, InfoBubble callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.hide();
	}

}
