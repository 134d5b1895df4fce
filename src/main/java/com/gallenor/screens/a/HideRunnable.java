/*
 * Ends a cancelled dialog after its shrink: marks it finished, not accepted, then fires its
 * callback.
 */
package com.gallenor.screens.a;

final class HideRunnable implements Runnable {

	private CancelListener owner;
	
	HideRunnable(CancelListener listener) {
		owner = listener;
	}

	@Override
	public final void run() {
		owner.dialog.accepted = false;
		owner.dialog.finished = true;
		owner.dialog.notifyCallback();
	}

}
