/*
 * Mutable holder pairing a name with a list of StringInfo entries; the list starts empty and
 * setArrStrings stores the given list itself, not a copy.
 */
package com.gallenor.game.data;

import java.util.ArrayList;

public class DifficultyInfo {
	
	private String name;
	private ArrayList<StringInfo> arrStrings = new ArrayList<StringInfo>();
	
	public ArrayList<StringInfo> getArrStrings() {
		return arrStrings;
	}
	public String getName() {
		return name;
	}
	
	public void setArrStrings(ArrayList<StringInfo> arrStrings) {
		this.arrStrings = arrStrings;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
