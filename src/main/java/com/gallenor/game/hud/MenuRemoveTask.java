/*
 * Last step of MenuPanel.animateOut, which removes the panel from its parent once the exit actions
 * finish.
 */
package com.gallenor.game.hud;

/* package */final class MenuRemoveTask implements Runnable {

	private MenuPanel owner;

	MenuRemoveTask(MenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.self.remove();
	}

}
