/*
 * Builds a full-screen popup table with a wrapped message and accept and cancel buttons on a
 * background sprite, and reports the result through a DialogCallback. The button listeners write
 * the package-private accepted and finished flags and then call notifyCallback, so a callback can
 * use isComplete to tell accept from cancel. Each layout first clears the inner content table and
 * refills it, which lets layoutReversed swap the button order after construction.
 */
package com.gallenor.screens.a;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;

public class BaseDialog extends Table {
	protected String message;
	protected Label messageLabel;
	private DialogCallback callback;
	private TextButton acceptButton, cancelButton;
	private Table contentTable;
	/**
	 * Both start false. AcceptListener sets both to true, and HideRunnable sets finished true but
	 * accepted false, so isComplete stays false until an accept click.
	 */
	boolean accepted = false, finished = false;

	public BaseDialog(DialogCallback callback, String message, boolean showAcceptButton) {
		// Always centres the message, as setMessage does, and keeps accept visible.
		this(callback, message, true, Align.center);
	}

	public BaseDialog(DialogCallback callback, String message, boolean showAcceptButton, int alignment) {
		this(callback, message, showAcceptButton, alignment, false);
	}

	/**
	 * The default accept-above-cancel layout is built first. When useReversedLayout is true, that
	 * content is cleared and replaced by the message and the accept button only, with no cancel
	 * button, and the label is 85% of the sprite's width and 40% of its height.
	 */
	public BaseDialog(DialogCallback callback, String message, boolean showAcceptButton, int alignment,
			boolean useReversedLayout) {
		this.message = message;
		this.callback = callback;

		setTransform(true);
		setFillParent(true);

		acceptButton = new TextButton(MyGame.instance.langMan.getString("btnAccept"), GameAssets.menuSkin,
				GameAssets.ButtonStyleKey.green.name());
		acceptButton.addListener(new AcceptListener(this));
		cancelButton = new TextButton(MyGame.instance.langMan.getString("btnCancel"), GameAssets.menuSkin,
				GameAssets.ButtonStyleKey.red.name());
		cancelButton.addListener(new CancelListener(this));

		messageLabel = new Label(this.message, GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.txtGreySmall.name());
		messageLabel.setWrap(true);
		messageLabel.setAlignment(alignment);

		contentTable = new Table(GameAssets.uiSkinWithStyles);

		layoutButtons(false);

		add(contentTable).center().expand();

		if (!showAcceptButton)
			acceptButton.setVisible(false);

		if (useReversedLayout) {
			contentTable.clear();
			contentTable.setBackground(new SpriteDrawable(GameAssets.confirmPopupBgSprite));
			contentTable.setSize(GameAssets.confirmPopupBgSprite.getWidth(), GameAssets.confirmPopupBgSprite
					.getHeight());
			contentTable.add(messageLabel).top().width(GameAssets.confirmPopupBgSprite.getWidth() * .85f)
					.height(GameAssets.confirmPopupBgSprite.getHeight() * .4f).padTop(Value.percentHeight(0.15f))
					.row();
			contentTable.row().space(25f);
			contentTable.add(acceptButton).bottom().padBottom(Value.percentHeight(0.15f)).row();
		}
	}

	private void layoutButtons(boolean isReversed) {
		contentTable.clear();
		contentTable.setBackground(new SpriteDrawable(GameAssets.confirmPopupBgSprite));
		contentTable.setSize(GameAssets.confirmPopupBgSprite.getWidth(), GameAssets.confirmPopupBgSprite.getHeight());
		// The label box is 80% of the background width and 20% of its height, so a 500x300 sprite
		// gives a 400x60 text area.
		contentTable.add(messageLabel).top().width(GameAssets.confirmPopupBgSprite.getWidth() * .8f)
				.height(GameAssets.confirmPopupBgSprite.getHeight() * .2f).padTop(Value.percentHeight(0.15f)).row();

		// Not reversed puts accept above cancel. Reversed puts cancel above accept, and each
		// button takes the anchoring and padding of the slot it moves into.
		if (!isReversed) {
			contentTable.add(acceptButton).bottom().padTop(40f).row();
			contentTable.add(cancelButton).top().padBottom(20f);
		} else {
			contentTable.add(cancelButton).bottom().padTop(40f).row();
			contentTable.add(acceptButton).top().padBottom(20f);
		}
	}

	public final void setMessage(String message) {
		this.message = message;
		messageLabel.setText(message);
		// centered
		messageLabel.setAlignment(Align.center);
	}

	public void setAcceptVisible(boolean isVisible) {
		acceptButton.setVisible(isVisible);
	}

	public final void layoutReversed() {
		layoutButtons(true);
	}

	public final void hideCancelButton(boolean isVisible) {
		cancelButton.setVisible(false);
	}

	public final void notifyCallback() {
		callback.onFinished();
	}

	/**
	 * True only after an accept click, because a cancel sets finished but clears accepted.
	 */
	public final boolean isComplete() {
		return accepted && finished;
	}
}
