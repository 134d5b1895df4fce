package com.gallenor.game.data.songeditor;

import com.gallenor.game.data.DifficultyInfo;

import java.util.ArrayList;

/**
 * Holds data about track info.
 *
 */
public class TrackInfo {

	/**
	 * Song code
	 */
	private String code;
	/**
	 * Song duration.
	 */
	private float duration;
	/**
	 * song duration in string format.
	 */
	private String durationString;
	/**
	 * The mode this track belongs to.
	 */
	private String mode;
	/**
	 * The name of song.
	 */
	private String name;
	private String song;
	private String style;

	/**
	 * The difficulty levels of this track, each with its strings and notes.
	 */
	private ArrayList<DifficultyInfo> arrDifficulties = new ArrayList<DifficultyInfo>();

	/**
	 * Returns the live list, so adding or removing entries changes this track.
	 */
	public ArrayList<DifficultyInfo> getArrDifficulties() {
		return arrDifficulties;
	}

	public String getCode() {
		return code;
	}

	public float getDuration() {
		return duration;
	}

	public String getDurationString() {
		return durationString;
	}

	/**
	 * ModeSongFilter compares this with equals, so it must match the filter's mode exactly.
	 */
	public String getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public String getSong() {
		return song;
	}

	public String getStyle() {
		return style;
	}

	/**
	 * Stores the given list itself; passing null replaces the empty default list.
	 */
	public void setArrDifficulties(ArrayList<DifficultyInfo> arrDifficulties) {
		this.arrDifficulties = arrDifficulties;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setDurationString(String durationString) {
		this.durationString = durationString;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSong(String song) {
		this.song = song;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
