/*
 * Pairs an int position, stringPos, with a list of NoteInfo entries that starts empty; setArrNotes
 * stores the given list itself, not a copy.
 */
package com.gallenor.game.data;

import java.util.ArrayList;

/**
 * String information
 *
 */
public class StringInfo {
	private ArrayList<NoteInfo> arrNotes = new ArrayList<NoteInfo>();
	private int stringPos;

	public ArrayList<NoteInfo> getArrNotes() {
		return arrNotes;
	}
	public int getStringPos() {
		return stringPos;
	}
	public void setArrNotes(ArrayList<NoteInfo> arrNotes) {
		this.arrNotes = arrNotes;
	}
	public void setStringPos(int stringPos) {
		this.stringPos = stringPos;
	}
	
}
