/*
 * Adds one modal dialog layer on top of BaseScreen. showMessage and showPrompt put a stage-sized
 * translucent image and a dialog onto the stage. The overlayShown flag makes further requests do
 * nothing until onFinished removes both. onFinished is the dialog callback, and it also runs when
 * Escape or back is pressed with a dialog open, so that key closes the dialog instead of leaving
 * the screen.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.screens.a.BaseDialog;
import com.gallenor.screens.a.DialogCallback;
import com.gallenor.screens.a.MessageDialog;

public abstract class OverlayScreen extends BaseScreen implements DialogCallback {
	protected boolean overlayShown;
	protected BaseDialog dialog;
	protected Image overlayImage = new Image(GameAssets.bgTransparencySprite);
	
	public OverlayScreen(MyGame nGame, boolean fadeIn) {
		this(nGame, false, fadeIn);
	}
	
	private OverlayScreen (MyGame nGame, boolean ignore, boolean fadeIn) {
		super(nGame, false, fadeIn);
		// Stretches the backdrop over the whole stage so it covers every widget beneath the
		// dialog.
		overlayImage.setSize(stage.getWidth(), stage.getHeight());
	}
	
	@Override
	public void onFinished() {
		// close any overlays, popups, etc
		overlayShown = false;
		if (dialog != null) {
			dialog.remove();
			// If the dialog reports itself complete, the screen's build() runs again; otherwise
			// the dialog is simply removed.
			if (dialog.isComplete()) {
				build();
			}
			dialog = null;
		}

		overlayImage.remove();
	}

	public void showMessage(String message, int alignment) {
		if(!overlayShown) {
			stage.addActor(overlayImage);
			overlayShown = true;
			dialog = new MessageDialog(this, message, alignment);
			stage.addActor(dialog);
			dialog.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
		}
	}

	public final void showPrompt(String message) {
		if(!overlayShown) {
			stage.addActor(overlayImage);
			overlayShown = true;
			dialog = new BaseDialog(this, message, false, Align.center, true);
			stage.addActor(dialog);
			dialog.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
		}
	}

	@Override
	public boolean keyDown(int keyCode) {
		if (Keys.ESCAPE == keyCode || Keys.BACK == keyCode) {
			if (overlayShown) {
				// close the overlay and put back the UI
				onFinished();
				return true;
			}
		}

		return super.keyDown(keyCode);
	}
}
