/*
 * Pool that builds BlueNote objects for the current screen when no freed one is waiting.
 */
package com.gallenor.game.pool;

import com.gallenor.game.BlueNote;
import com.gallenor.screens.GameScreen;

final class BurstPool extends ScreenPool{
	BurstPool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final BlueNote newObject() { 
		return new BlueNote(screen);
	}
}
