/*
 * Selectable shop slot made of a clickable background image with a selected-marker button on top,
 * shown only while the item is selected. The price is kept as the value and is also handed, with
 * the index, to a ChoiceClickListener, which selects the item and notifies the ValueSource.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.GameAssets;

/**
 * choice item drawn in the shop upon itemwidget.
 *
 */
public final class ChoiceItem extends Group {

	private boolean selected;
	private float value;
	private ImageButton button;

	public ChoiceItem(int index, float price, ValueSource source) {
		value = price;
				
		final Image image = new Image(GameAssets.shopSelectorBgSprite);
		image.addListener(new ChoiceClickListener(this, source, index, price));
		addActor(image);
		setWidth(image.getWidth());
		setHeight(image.getHeight());
		
		button = new ImageButton(new SpriteDrawable(GameAssets.shopSelectorSelectedSprite));
		// The marker offset is a fraction of half the group's size, so width and height must be
		// set from the image first.
		button.setPosition(getWidth() / 2 * 0.3945f, getHeight() / 2 * 0.3f);
		addActor(button);
		// selected is still false here, so a new item starts with its marker hidden.
		setSelected(selected);
	}

	public final float getValue() {
		return value;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
		button.setVisible(selected);
	}

	public interface ValueSource {

		float valueFor(int index, float value);

	}
}
