/*
 * Click listener on an InfoBubble that runs the inherited click handling and then asks the bubble
 * to open its score popup.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/* package */final class BubbleClickListener extends SoundClickListener {

	private InfoBubble owner;

	BubbleClickListener(InfoBubble owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);

		owner.show();
	}

}
