/*
 * Pool that builds RedNote objects for the current screen when no freed one is waiting.
 */
package com.gallenor.game.pool;

import com.gallenor.game.RedNote;
import com.gallenor.screens.GameScreen;

final class ComboPool extends ScreenPool{
	ComboPool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final RedNote newObject(){ 
		return new RedNote(screen);
	}
}
