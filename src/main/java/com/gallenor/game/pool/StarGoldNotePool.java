/*
 * Pool of gold star tap notes, each one built against the screen that owns the pool whenever no
 * freed note is available.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.Note;
import com.gallenor.screens.GameScreen;

final class StarGoldNotePool extends ScreenPool{
	StarGoldNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final Note newObject() {
		// In orange mode a new note gets the orange sprite and starts consumed; a reused note
		// keeps the look it was built with.
		if(!screen.orangeMode) {
			return new Note(GameAssets.noteSprites[(NOTES.STARGOLD.ordinal())],screen);
		} else {
			Note note = new Note(GameAssets.noteSprites[(NOTES.ORANGE.ordinal())],screen);
			note.consumed = true;
			return note;
		}
	}
}
