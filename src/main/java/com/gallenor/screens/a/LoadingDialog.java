package com.gallenor.screens.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Dialog whose message animates trailing dots until complete() or setAcceptVisible(true).
 */
public final class LoadingDialog extends BaseDialog {

	private float elapsed;
	private int dotCount;
	private boolean done;

	/**
	 * Constructs a new loading dialog.
	 * 
	 * @param callback Callback.
	 * @param message Initial message.
	 * @param alignment Text alignment.
	 */
	public LoadingDialog(DialogCallback callback, String message, int alignment) {
		super(callback, message, false, alignment);
	}

	/**
	 * Layout buttons in reverse order, hide the cancel button and make the accept button visible.
	 */
	public final void complete() {
		layoutReversed();
		hideCancelButton(false);
		setAcceptVisible(true);
		done = true;
	}

	@Override
	public final void setAcceptVisible(boolean isVisible) {
		// Showing accept also stops the dot animation, leaving the label with its last text.
		super.setAcceptVisible(isVisible);
		if (isVisible) {
			done = true;
		}
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		if (!done) {
			elapsed += Gdx.graphics.getDeltaTime();

			// Every 0.5 s dotCount steps 1, 2, 3, 0, so the text cycles "msg.", "msg..", "msg...",
			// "msg".
			if (elapsed > .5f) {
				elapsed = 0f;

				dotCount++;
				if (dotCount > 3) {
					dotCount = 0;
				}

				String dots = "";
				for (int i = 0; i < dotCount; i++) {
					dots += ".";
				}

				// Built from the stored message, so a setMessage call while loading keeps getting
				// dots appended.
				messageLabel.setText(message + dots);
			}
		}
	}

}
