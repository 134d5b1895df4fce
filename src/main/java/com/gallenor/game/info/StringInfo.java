package com.gallenor.game.info;

import com.badlogic.gdx.utils.Array;

/**
 * Holds one string's notes; NoteInfo.setString appends to this array.
 */
public class StringInfo {

	/**
	 * An array of notes in a string.
	 */
	private Array<NoteInfo> arrNotes = new Array<NoteInfo>();

	public Array<NoteInfo> getArrNotes() {
		return arrNotes;
	}

	public void setArrNotes(Array<NoteInfo> arrNotes) {
		this.arrNotes = arrNotes;
	}

}
