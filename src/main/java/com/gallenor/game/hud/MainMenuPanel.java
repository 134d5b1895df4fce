/*
 * Larger dropdown menu on the large background. It adds career, map and shop buttons and a heading
 * image to the close and settings buttons of the base menu. The constructor moves the close button
 * and stacks the new buttons downward from it; each new button's listener removes the panel and
 * switches screens.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;

public final class MainMenuPanel extends MenuPanel {

	private Image heading;
	private ImageButton careerButton;
	private ImageButton mapButton;
	private ImageButton shopButton;

	public MainMenuPanel() {
		super(GameAssets.settingsPopupBackLargeSprite);
		// Putting the origin at the top edge makes the inherited vertical scale animations
		// collapse toward the top.
		setOriginY(GameAssets.settingsPopupBackLargeSprite.getHeight());

		heading = new Image(GameAssets.settingsPopupShadowSprite);

		// vertical spacing between the buttons
		float delta = (getHeight() - closeButton.getHeight() * 9) / 7;
		// Example: a height of 600 and a close button height of 50 give delta (600 - 450) / 7 ≈
		// 21.4, leaving a gap of about 30 above the close button.
		closeButton.setPosition(
				background.getWidth() / 2 - closeButton.getWidth() / 2 - sideOffset, background.getHeight()
				- closeButton.getHeight() - delta * 1.4f);

		careerButton = new ImageButton(new SpriteDrawable(GameAssets.settingsPopupStatsSprite));
		// Each button's y is the previous button's y minus its own height minus a multiple of
		// delta, so order matters.
		careerButton
		.setPosition(getWidth() / 2 - careerButton.getWidth() / 2, closeButton.getY()
				- careerButton.getHeight() - delta * 2.3f);
		careerButton.addListener(new CareerButtonListener(this));

		mapButton = new ImageButton(new SpriteDrawable(GameAssets.settingsPopupMapSprite));
		mapButton
		.setPosition(getWidth() / 2 - mapButton.getWidth() / 2 - sideOffset, careerButton.getY()
				- mapButton.getHeight() - delta);
		mapButton.addListener(new MapButtonListener(this));

		shopButton = new ImageButton(new SpriteDrawable(GameAssets.settingsPopupShopSprite));
		shopButton
		.setPosition(getWidth() / 2 - shopButton.getWidth() / 2 - sideOffset, mapButton.getY()
				- shopButton.getHeight() - delta);
		shopButton.addListener(new ShopButtonListener(this));

		// The heading is placed above the inherited settings button by that button's height plus
		// twice the heading's own height.
		heading
		.setPosition(getWidth() / 2 - heading.getWidth() / 2 - sideOffset * 1.5f, settingsButton.getY()
				+ settingsButton.getHeight() + heading.getHeight() * 2.0f);

		addActor(careerButton);
		addActor(mapButton);
		addActor(shopButton);
		addActor(heading);
	}

}
