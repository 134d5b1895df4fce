/*
 * Pool of connect-dot images for red notes; libGDX Pool calls newObject only when no freed image
 * is waiting, and builds it from the red sprite.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.PoolableNoteImage;
import com.gallenor.screens.GameScreen;

final class RedNotePool extends ScreenPool{
	RedNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final PoolableNoteImage newObject() {
		return new PoolableNoteImage(GameAssets.noteConnectDotSprites[(NOTES.RED.ordinal())]);
	}
	
	
}
