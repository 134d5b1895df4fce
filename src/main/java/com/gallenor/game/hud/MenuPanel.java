/*
 * Dropdown menu group sized to a background image, with a close button near the top and a settings
 * button near the bottom. Subclasses reuse the protected fields to add and lay out more buttons.
 * animateIn zeroes alpha and vertical scale, adds the panel to the given stage and grows it back.
 * animateOut reverses this and then runs MenuRemoveTask to take the panel off the stage.
 */
package com.gallenor.game.hud;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;

public class MenuPanel extends Group {

	/**
	 * Same object as this; the package's listeners and MenuRemoveTask call remove through it.
	 */
	protected final MenuPanel self = this;

	/**
	 * Horizontal shift subtracted from centred x positions. Subclasses read it during their own
	 * construction, after this field is already set.
	 */
	protected float sideOffset = 2.0f;
	protected Image background;
	protected ImageButton closeButton;
	private float rowGap;
	protected ImageButton settingsButton;

	public MenuPanel() {
		// Origin at the top so the scale animations shrink and grow from the top edge.
		this(GameAssets.settingsPopupBgSmallSprite);
		setOriginY(GameAssets.settingsPopupBgSmallSprite.getHeight());
	}

	public MenuPanel(Sprite bgSprite) {
		background = new Image(bgSprite);

		setSize(background.getWidth(), background.getHeight());

		closeButton = new ImageButton(new SpriteDrawable(GameAssets.settingsButtonSprite));
		// Example: a height of 400 and a button height of 30 give (400 - 270) / 5 = 26, so the
		// close button's y becomes 400 - 30 + 13 = 383.
		rowGap = (getHeight() - closeButton.getHeight() * 9) / 5;
		closeButton.setPosition(
				getWidth() / 2 - closeButton.getWidth() / 2 - (sideOffset),
				getHeight() - closeButton.getHeight() + rowGap / 2);
		closeButton.addListener(new MenuCloseListener(this));

		settingsButton = new ImageButton(new SpriteDrawable(GameAssets.settingsPopupGearSprite));
		settingsButton.setPosition(
				getWidth() / 2 - settingsButton.getWidth() / 2 - (sideOffset),
				settingsButton.getHeight() * 0.3f);
		settingsButton.addListener(new SettingsButtonListener(this));

		addActor(background);
		addActor(closeButton);
		addActor(settingsButton);
	}

	protected final void animateOut() {
		// The fade lasts 0.3 seconds and the vertical squash 0.15; removal runs only after both
		// finish.
		addAction(sequence(
				parallel(fadeOut(0.3f), scaleTo(1.0f, 0.0f, 0.15f)), run(new MenuRemoveTask(this))));
	}

	protected final void animateIn(Stage stage) {
		// Alpha and vertical scale are zeroed first so the panel never shows at full size before
		// it grows.
		addAction(sequence(
				alpha(0.0f), scaleTo(1.0f, 0.0f),
				parallel(fadeIn(0.3f), scaleTo(1.0f, 1.0f, 0.15f))));
		// The actions are queued before the panel is on the stage and start running when the stage
		// next acts.
		stage.addActor(self);
	}
}
