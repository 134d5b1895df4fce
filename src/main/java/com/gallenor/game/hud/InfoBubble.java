/*
 * Clickable label showing the career total score. Clicking it opens a ScorePanel popup over a
 * stage-sized translucent overlay on the owning screen's stage. The shown flag stops a second
 * click from stacking popups, and hide clears it and removes both actors. animateHide shrinks the
 * popup to zero and then runs BubbleHideTask, which calls hide.
 */
package com.gallenor.game.hud;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.screens.BaseScreen;
import com.gallenor.screens.a.ScorePanel;

public final class InfoBubble extends Table {
	private boolean shown;

	private ScorePanel popup;
	private BaseScreen screen;
	private Label label;
	private Image overlay;

	public InfoBubble(BaseScreen screen) {
		this.screen = screen;

		label = new Label("          ", GameAssets.titleLabelStyle);
		label.setAlignment(Align.right);
		label.setText(String.valueOf(Config.getCareerTotalScore()));
		setTouchable(Touchable.enabled);
		addListener(new BubbleClickListener(this));
		overlay = new Image(GameAssets.bgTransparencySprite);

		add(label).right();
	}

	public final void hide() {
		shown = false;

		// Repeated hides do nothing, because popup is nulled after the first removal.
		if (popup != null) {
			overlay.remove();
			popup.remove();
			popup = null;
		}
	}

	/**
	 * scaleDown & remove
	 */
	public final void animateHide() {
		// A popup must be showing; the final hide runs only after the 0.1 second scale-down
		// finishes.
		popup.addAction(sequence(scaleTo(0, 0, 0.1f), run(new BubbleHideTask(this))));
	}

	public final void show() {
		if (shown) {
			return;
		}

		shown = true;
		popup = new ScorePanel(screen, this);
		// The overlay is resized on every show to the stage's current size.
		overlay.setSize(screen.stage.getWidth(), screen.stage.getHeight());
		screen.stage.addActor(overlay);
		// The overlay is added before the popup so that it draws behind the popup.
		screen.stage.addActor(popup);

		// The popup jumps to 20% scale, then over 0.2 seconds grows to full size while moving to
		// half this bubble's width and height.
		popup.addAction(sequence(
				scaleTo(0.2f, 0.2f), parallel(
						scaleTo(1, 1, 0.2f),
						moveTo(getWidth() / 2, getHeight() / 2, 0.2f)
						)));
	}

	public final boolean isShown() {
		return shown;
	}
}
