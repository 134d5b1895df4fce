/*
 * Shop card for one guitar entry: the title and images of TitledImageGroup plus three overlaid
 * marker images, one for each status. Status comes from the entry's purchased and asigned flags.
 * The constructor shows the matching marker and, for LOCKED, also adds a lock icon and a coin buy
 * button that carries the price and a localised unlock label. refreshStatus derives the status
 * again after the entry changes and swaps the marker and title style. refresh reapplies label
 * styles, and a ChoiceItem can be attached for the shop's selector.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;
import com.gallenor.GameAssets.LabelStyleKey;
import com.gallenor.MyGame;
import com.gallenor.game.data.shop.ShopDataLoader;
import com.gallenor.game.data.shop.ShopDataLoader.guitarStatus;
import com.gallenor.game.data.shop.ShopItemEntitled;

public final class ShopItemWidget extends TitledImageGroup {

	private ShopItemEntitled item;
	private Image equippedMarker;
	private Image lockedMarker;
	private Image boughtMarker;

	private Image lockIcon;
	private Label priceLabel;
	private ImageButton buyButton;
	private Label unlockLabel;

	private ChoiceItem choice;

	public ShopItemWidget(ShopItemEntitled entitled) {
		super(entitled.name, entitled.imgBg, entitled.img);
		item = entitled;
		setTouchable(Touchable.enabled);

		equippedMarker = new Image(GameAssets.guitarSelectedSprite1);
		// Colour components are divided by 255 to fit libGDX's 0 to 1 range.
		equippedMarker.setColor(249f / 255, 172f / 255, 29f / 255, 1);
		equippedMarker.setPosition(getWidth() * 0.056f, getHeight() * 0.059f);
		addActor(equippedMarker);

		lockedMarker = new Image(GameAssets.guitarSelectedSprite2);
		lockedMarker.setColor(46f / 255, 46f / 255, 46f / 255, 1);
		// All three markers share one position, and each status branch shows just one of them.
		lockedMarker.setPosition(equippedMarker.getX(), equippedMarker.getY());
		addActor(lockedMarker);

		boughtMarker = new Image(GameAssets.guitarSelectedSprite3);
		boughtMarker.setPosition(equippedMarker.getX(), equippedMarker.getY());
		addActor(boughtMarker);

		// All markers start hidden; the switch below shows the one for the current status.
		hideMarkers();

		// re-add the title so it is drawn above the markers
		titleLabel.remove();
		addActor(titleLabel);

		guitarStatus status = getStatus();

		switch (status) {
		case EQUIPED: {
			equippedMarker.setVisible(true);
			break;
		}
		case LOCKED: {
			// The price is cut to an int for display, so 149.9 shows as 149.
			priceLabel = new Label(String.valueOf((int) entitled.price),
					GameAssets.uiSkinWithStyles.get(LabelStyleKey.title.name(), LabelStyle.class));

			buyButton = new ImageButton(new SpriteDrawable(GameAssets.shopPickCoinSprite));
			buyButton.setPosition(getWidth() * 0.19f, getHeight() * 0.09f);

			// The price and unlock labels are children of the buy button, so their positions are
			// relative to it and they leave with it when it is removed.
			buyButton.addActor(priceLabel);

			priceLabel.setPosition(
					(buyButton.getWidth() / 2 - priceLabel.getWidth() / 2) * 0.95f,
					buyButton.getHeight() / 2 - priceLabel.getHeight() / 3);

			unlockLabel = new Label(MyGame.instance.langMan.getString("unlock"),
					GameAssets.uiSkinWithStyles.get(LabelStyleKey.title.name(), LabelStyle.class));
			// The unlock text starts at the button's right edge, on the price's line.
			unlockLabel.setPosition(buyButton.getWidth(), priceLabel.getY());
			buyButton.addActor(unlockLabel);

			addActor(buyButton);

			lockIcon = new Image(GameAssets.shopLockBgSprite);
			lockIcon.setPosition(getWidth() * 0.062f, getHeight() / 2);
			addActor(lockIcon);

			titleLabel.setStyle(
					GameAssets.uiSkinWithStyles.get(LabelStyleKey.title.name(), LabelStyle.class));

			lockedMarker.setVisible(true);
			break;
		}
		case BUYED: {
			boughtMarker.setVisible(true);
			break;
		}
		}
	}

	private void hideMarkers() {
		lockedMarker.setVisible(false);
		boughtMarker.setVisible(false);
		equippedMarker.setVisible(false);
	}

	@Override
	public final void refresh() {
		super.refresh();

		// After super.refresh(), the title style is set again only for entries that are currently
		// LOCKED.
		if (getStatus() == guitarStatus.LOCKED) {
			titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.title.name(), LabelStyle.class));
		}

		// The price and unlock labels exist only when the widget was built as LOCKED.
		if (priceLabel != null) {
			priceLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.title.name(), LabelStyle.class));
		}

		if (unlockLabel != null) {
			unlockLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.title.name(), LabelStyle.class));
		}

	}

	/**
	 * Stored only so it can be returned by getChoice; nothing else in this class reads it.
	 */
	public final void setChoice(ChoiceItem choice) {
		this.choice = choice;
	}

	public final void refreshStatus() {
		guitarStatus status = getStatus();

		hideMarkers();

		// Both equipped and bought entries get the grey title style.
		if (status == guitarStatus.EQUIPED) {
			equippedMarker.setVisible(true);
			titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.titleGrey.name(), LabelStyle.class));
		} else if (status == guitarStatus.BUYED) {
			boughtMarker.setVisible(true);
			titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.titleGrey.name(), LabelStyle.class));

			// buyButton exists only when the widget was built as LOCKED.
			if (buyButton != null) {
				buyButton.remove();
			}
		} else {
			titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(LabelStyleKey.title.name(), LabelStyle.class));
			equippedMarker.setVisible(true);
		}

		// lockIcon is null unless the widget was built as LOCKED; in that case removeActor finds
		// nothing and returns false.
		removeActor(lockIcon);
	}

	/**
	 * Example: purchased true with asigned false gives BUYED, and asigned true without purchased
	 * still gives LOCKED.
	 */
	public final ShopDataLoader.guitarStatus getStatus() {
		return item.purchased && item.asigned ? guitarStatus.EQUIPED
				: item.purchased ? guitarStatus.BUYED : guitarStatus.LOCKED;
	}

	public final ChoiceItem getChoice() {
		return choice;
	}

}
