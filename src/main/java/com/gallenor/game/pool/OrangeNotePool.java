/*
 * Pool of connect-dot images in orange, which also serves STAR requests; newObject runs only when
 * no freed image is waiting.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.PoolableNoteImage;
import com.gallenor.screens.GameScreen;

final class OrangeNotePool extends ScreenPool{
	OrangeNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final PoolableNoteImage newObject() {
		return new PoolableNoteImage(GameAssets.noteConnectDotSprites[(NOTES.ORANGE.ordinal())]);
	}
	
}
