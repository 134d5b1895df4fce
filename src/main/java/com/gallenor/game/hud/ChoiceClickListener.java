/*
 * Click listener on a ChoiceItem's background image that marks the item selected and reports its
 * index and value to the ValueSource before the base ClickListener handling runs.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/* package */final class ChoiceClickListener extends ClickListener {

	private final float value;
	private final int index;
	private final ChoiceItem.ValueSource source;
	private ChoiceItem item;

	ChoiceClickListener(ChoiceItem item, ChoiceItem.ValueSource source, int index, float value) {
		super();
		this.item = item;
		this.source = source;
		this.index = index;
		this.value = value;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		item.setSelected(true);
		// The float returned by valueFor is not used here.
		source.valueFor(index, value);
		super.clicked(event, x, y);
		
	}

}
