/*
 * Pool of star hold notes; unlike the other hold pools it always uses the star sprite, whatever
 * the orange mode.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.HoldNote;
import com.gallenor.screens.GameScreen;

final class StarLongNotePool extends ScreenPool{
	StarLongNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final HoldNote newObject() {	
		return new HoldNote(GameAssets.noteSprites[(NOTES.STAR.ordinal())],screen);
	}
}
