/*
 * Top bar with a background image, a coin button that shows the pick count and opens the shop, a
 * centred title, and a settings button that opens a dropdown menu. The menu is a plain MenuPanel
 * or the larger MainMenuPanel, chosen by smallMenu. It is added to the stage itself rather than to
 * this group, so showMenu, hideMenu and isMenuShown all work on the stage's top-level actors. The
 * coin text is read from the preference store in the constructor, in refreshCoins and in the
 * Observer update callback.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;

import java.util.Observable;
import java.util.Observer;

public final class HudPanel extends Group implements Observer {

	private ImageButton shopButton;
	private Label coinLabel;

	private Label titleLabel;
	private ImageButton menuButton;
	private MenuPanel menu;

	public HudPanel(String title, boolean smallMenu) {
		final Image image = new Image(GameAssets.bgHudTopSprite);
		// The group takes the background image's size, and later positions are fractions of it.
		setSize(image.getWidth(), image.getHeight());
		addActor(image);

		shopButton = new ImageButton(new SpriteDrawable(GameAssets.shopPickCoinSprite));
		shopButton.setPosition(getWidth() * 0.01f, getHeight() * 0.2f);

		coinLabel = new Label(String.valueOf(Config.preferenceStore.getPicks()), GameAssets.titleLabelStyle);
		coinLabel.setAlignment(Align.center);

		if (title != null) {
			titleLabel = new Label(title, GameAssets.titleLabelStyle);
			titleLabel.setAlignment(Align.bottom);
		} else {
			// With a null title an empty label is used, so setTitle and refreshStyle can still
			// call it.
			titleLabel = new Label("", GameAssets.titleLabelStyle);
		}

		// Centring uses the label's width at construction time, and setTitle does not reposition
		// it.
		titleLabel.setPosition(getWidth() / 2 - titleLabel.getWidth() / 2, getHeight() * 0.4f);

		// The coin label is a child of the shop button, so its position is relative to the button
		// and it hides along with it in setButtonVisible.
		shopButton.addActor(coinLabel);
		coinLabel.setPosition(shopButton.getWidth() / 2 - coinLabel.getWidth() / 2
				, shopButton.getHeight() * 0.3f);
		shopButton.addListener(new OpenShopListener(this));

		menuButton = new ImageButton(new SpriteDrawable(GameAssets.settingsButtonSprite));
		menuButton.setPosition(getWidth() - menuButton.getWidth() * 1.6f, getHeight() / 2 - menuButton.getHeight() / 3);
		menuButton.addListener(new TogglePanelListener(this));

		if (smallMenu) {
			menu = new MenuPanel();
		} else {
			menu = new MainMenuPanel();
		}

		// The menu is placed in stage coordinates from the configured screen height, because it is
		// later added to the stage directly.
		menu.setPosition(getWidth() - menu.getWidth() * 1.2f,
				Config.screenHeight - menu.getHeight() - menuButton.getHeight() * 0.5f);
		// enlarge the touch area of the menu button
		menuButton.setBounds(menuButton.getX() - menuButton.getWidth() * 0.2f, menuButton.getY() - menuButton.getHeight() * 0.2f,
				menuButton.getWidth() * 1.4f,
				menuButton.getHeight() * 1.4f);

		// Added after the background so the buttons and title draw on top of it.
		addActor(shopButton);
		addActor(titleLabel);
		addActor(menuButton);
	}

	public final void refreshCoins() {
		coinLabel.setText(String.valueOf(Config.preferenceStore.getPicks()));
	}

	public final void setTitle(String title) {
		titleLabel.setText(title);
	}

	public final void setButtonVisible(boolean visible) {
		shopButton.setVisible(visible);
	}

	public final void refreshStyle() {
		titleLabel.setStyle(GameAssets.titleLabelStyle);
		coinLabel.setStyle(GameAssets.titleLabelStyle);
	}

	public final void hideMenu(boolean animated) {
		if (animated) {
			menu.animateOut();
		} else {
			menu.remove();
		}
	}
	
	public final void showMenu() {
		menu.animateIn(getStage());
	}

	/**
	 * Compares by identity among the stage's top-level actors; this panel must be on a stage, or
	 * getStage() returns null.
	 */
	public final boolean isMenuShown() {
		return getStage().getActors().contains(menu, false);
	}

	/**
	 * Ignores the observable and the argument and simply rereads the pick count.
	 */
	@Override
	public final void update(Observable o, Object arg) {
		coinLabel.setText(Integer.toString(Config.preferenceStore.getPicks()));
	}
}
