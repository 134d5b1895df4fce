/*
 * Pool of ChainNote objects; every one it builds is marked as bonus before it is first handed out.
 */
package com.gallenor.game.pool;

import com.gallenor.game.ChainNote;
import com.gallenor.screens.GameScreen;

final class FlagNotePool extends ScreenPool {
	FlagNotePool(GameScreen screen) {
		super(screen);
	}
	@Override
	protected final ChainNote newObject() { 
		ChainNote note = new ChainNote(screen);
		note.bonus = true;
		return note;
	}
}
