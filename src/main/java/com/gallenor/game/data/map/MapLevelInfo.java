package com.gallenor.game.data.map;

import java.util.ArrayList;

/*This file is used with the JSon of the level details
 * 
 *	It contains the information of the difficulty, the location code, the song code and the code of it
 * */
public class MapLevelInfo {
	
	/*It contains all the dependencies that the code has
	*/
	private ArrayList<String> arrDependencies;
	
	/*This is the code of the level*/
	private String code;
	/*THis is the code of the song*/
	private String codeSong;
	/*This is the difficilty*/
	private String difficulty;
	/*This is the location*/
	private String location;
	
	/**
	 * A level whose JSON omits the dependency list keeps this empty list instead of null.
	 */
	public MapLevelInfo(){
		/*The dependencies are empty*/
		arrDependencies = new ArrayList<String>();
	}
	
//////////////////////////////////////////////////////////////////
///////////				GETTERS AND SETTERS				  ///////
//////////////////////////////////////////////////////////////////
	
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

	/**
	 * Replaces the list reference. A list obtained earlier from the getter no longer reflects this
	 * object.
	 */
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
