/*
 * Pool of connect-dot images for blue notes; libGDX Pool calls newObject only when no freed image
 * is waiting, and builds it from the blue sprite.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.PoolableNoteImage;
import com.gallenor.screens.GameScreen;

final class BlueNotePool extends ScreenPool{
	BlueNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final PoolableNoteImage newObject() {
		return new PoolableNoteImage(GameAssets.noteConnectDotSprites[(NOTES.BLUE.ordinal())]);
	}
	
	
	
}
