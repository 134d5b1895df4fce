/*
 * Pool of FallingNote objects, built for the current screen when none has been freed for reuse.
 */
package com.gallenor.game.pool;

import com.gallenor.game.FallingNote;
import com.gallenor.screens.GameScreen;

final class EffectPool extends ScreenPool {
	EffectPool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final FallingNote newObject(){ 
		return new FallingNote(screen);
	}
}
