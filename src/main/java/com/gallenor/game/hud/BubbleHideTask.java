/*
 * Runnable that calls InfoBubble.hide; animateHide queues it to run after the popup's shrink
 * action ends.
 */
package com.gallenor.game.hud;

/* package */final class BubbleHideTask implements Runnable {

	private InfoBubble owner;

	BubbleHideTask(InfoBubble owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.hide();
	}
	
}
