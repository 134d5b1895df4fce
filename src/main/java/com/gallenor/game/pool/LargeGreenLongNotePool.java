/*
 * Pool of hold notes that use the large green sprite, each one built against the owning screen.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.HoldNote;
import com.gallenor.screens.GameScreen;

final class LargeGreenLongNotePool extends ScreenPool {
	LargeGreenLongNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final HoldNote newObject() { 
		// Orange mode swaps in the orange sprite and marks the new note consumed, and this choice
		// is fixed when the note is built.
		if(!screen.orangeMode) {
			return new HoldNote(GameAssets.noteSprites[(NOTES.LARGEGREEN.ordinal())],screen);
		} else {
			HoldNote note = new HoldNote(GameAssets.noteSprites[(NOTES.ORANGE.ordinal())],screen);
			note.consumed = true;
			return note;
		}
	}
}
