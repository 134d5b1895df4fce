/*
 * Plain holder for one map level: string values for the level code, its song, difficulty and
 * location, plus a list of other string codes, each read and replaced through its own getter and
 * setter.
 */
package com.gallenor.game.data;

import java.util.ArrayList;

/**
 * This class allow us to store information about the levels for the map we are using
 *
 */
public class MapLevelInfo {
	/**
	 * Starts empty, so callers can iterate it without a null check unless setArrDependencies
	 * passes null.
	 */
	private ArrayList<String> arrDependencies = new ArrayList<String>();
	private String code;
	private String codeSong;
	private String difficulty;
	
	private String location;

	public ArrayList<String> getArrDependencies() {
		return arrDependencies;
	}

	public String getCode() {
		return code;
	}

	public String getCodeSong() {
		return codeSong;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public String getLocation() {
		return location;
	}

	public void setArrDependencies(ArrayList<String> arrDependencies) {
		this.arrDependencies = arrDependencies;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeSong(String codeSong) {
		this.codeSong = codeSong;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public void setLocation(String location) {
		this.location = location;
	} 
	
}
