/*
 * Invoked by BaseDialog.notifyCallback after an accept click or after the cancel animation.
 */
package com.gallenor.screens.a;

public interface DialogCallback {
	void onFinished();
}
