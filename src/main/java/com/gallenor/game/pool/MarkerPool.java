/*
 * Pool that builds GreenNote objects for the current screen when no freed one is waiting.
 */
package com.gallenor.game.pool;

import com.gallenor.game.GreenNote;
import com.gallenor.screens.GameScreen;

final class MarkerPool extends ScreenPool{
	MarkerPool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final GreenNote newObject() { 
		return new GreenNote(screen);
	}
}
