/*
 * Pool of violet hold notes, each one built against the screen that owns the pool when none has
 * been freed.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.HoldNote;
import com.gallenor.screens.GameScreen;

final class VioletLongNotePool extends ScreenPool {

	VioletLongNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final HoldNote newObject() { 
		// Orange mode swaps in the orange sprite and marks the new note consumed, and this choice
		// is fixed when the note is built.
		if(!screen.orangeMode) {
			return new HoldNote(GameAssets.noteSprites[(NOTES.VIOLET.ordinal())],screen);
		} else {
			HoldNote note = new HoldNote(GameAssets.noteSprites[(NOTES.ORANGE.ordinal())],screen);
			note.consumed = true;
			return note;
		}
	}	
}
