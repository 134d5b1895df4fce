package com.gallenor.game.info;

import com.gallenor.Config.NOTES;
import com.gallenor.Config.enumNoteSpecial;

/**
 * Contains information about a note like its type, time and duration. Also
 * whether it is a star and its place in a string.
 *
 */
public class NoteInfo {

	/**
	 * The note's duration.
	 */
	private float duration;
	/**
	 * Note's ID. Used to link this note to a parent or a child.
	 */
	private int id;

	/**
	 * Id of the note to which this note is linked.
	 */
	private int linkTo;

	/**
	 * Is this note linked to another note.
	 */
	private boolean isLinked;

	/**
	 * Is this note a star?
	 */
	private boolean isStar = false;

	/**
	 * A reference to a linked child note.
	 */
	private NoteInfo linkedChild;

	/**
	 * A reference to a linked parent note.
	 */
	private NoteInfo linkedParent;

	/**
	 * The special state of this note, if any.
	 */
	private enumNoteSpecial special;

	/**
	 * The string(line) this note belongs to.
	 */
	private StringInfo string;

	/**
	 * The string this note is played on.
	 */
	private NOTES stringType;
	/**
	 * note time.
	 */
	private float time;

	/**
	 * The note's type, e.g. STAR.
	 */
	private NOTES type;

	/**
	 * Swaps only time and linkTo; ids, strings, types and link flags stay put. Example: first at
	 * 1.0s linking to 5 and second at 2.0s linking to 0 become first 2.0s/0 and second 1.0s/5.
	 */
	public static void swapLinkedNote(NoteInfo first, NoteInfo second) {

		// swap LinkTo attributes
		int tmpLinkTo = second.getLinkTo();
		// swap times
		float tmpTime = second.getTime();

		// Both temporaries are read before any setter runs, so neither value is lost.
		second.setTime(first.getTime());
		first.setTime(tmpTime);

		second.setLinkTo(first.getLinkTo());
		first.setLinkTo(tmpLinkTo);
	}

	public float getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}

	public int getLinkTo() {
		return linkTo;
	}

	/**
	 * StringNotes.loadFrom sets child and parent together, forming a two-way link.
	 */
	public NoteInfo getLinkedChild() {
		return linkedChild;
	}

	public NoteInfo getLinkedParent() {
		return linkedParent;
	}

	public enumNoteSpecial getSpecial() {
		return special;
	}

	public StringInfo getString() {
		return string;
	}

	public NOTES getStringType() {
		return stringType;
	}

	public float getTime() {
		return time;
	}

	public NOTES getType() {
		return type;
	}

	public boolean isLinked() {
		return isLinked;
	}
	public boolean isStar() {
		return isStar;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLinkTo(int linkTo) {
		this.linkTo = linkTo;
	}

	public void setLinked(boolean isLinked) {
		this.isLinked = isLinked;
	}

	public void setLinkedChild(NoteInfo linkedChild) {
		this.linkedChild = linkedChild;
	}

	public void setLinkedParent(NoteInfo linkedParent) {
		this.linkedParent = linkedParent;
	}

	public void setSpecial(enumNoteSpecial special) {
		this.special = special;
	}

	public void setStar(boolean isStar) {
		this.isStar = isStar;
	}

	public void setString(StringInfo string) {
		this.string = string;
		// Also appends this note to the string's notes, so calling it twice adds it twice; string
		// must not be null.
		this.string.getArrNotes().add(this);
	}

	public void setStringType(NOTES stringType) {
		this.stringType = stringType;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public void setType(NOTES type) {
		this.type = type;
	}
}
