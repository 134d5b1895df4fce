/*
 * Plain holder for one note: float time and duration, an int id, string type and attribute, a
 * string reference in noteIdTo and a star flag, each with a getter and setter.
 */
package com.gallenor.game.data;

public class NoteInfo {
	private String attribute;
	private float duration;
	/**
	 * Defaults to false; the accessors isStar and setStar form the bean pair for a property named
	 * star.
	 */
	private boolean isStar = false;
	private int id;
	private String noteIdTo;
	private float time;
	private String type;
	public String getAttribute() {
		return attribute;
	}
	public float getDuration() {
		return duration;
	}
	public int getId() {
		return id;
	}
	public String getNoteIdTo() {
		return noteIdTo;
	}
	public float getTime() {
		return time;
	}
	public String getType() {
		return type;
	}
	public boolean isStar() {
		return isStar;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public void setDuration(float duration) {
		this.duration = duration;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNoteIdTo(String noteIdTo) {
		this.noteIdTo = noteIdTo;
	}
	public void setStar(boolean isStar) {
		this.isStar = isStar;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
