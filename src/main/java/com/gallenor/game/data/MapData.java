/*
 * Holds the ordered list of MapLevelInfo entries for a map; the list starts empty.
 */
package com.gallenor.game.data;

import java.util.ArrayList;

public class MapData {
	private ArrayList<MapLevelInfo> arrLevels = new ArrayList<MapLevelInfo>();

	public ArrayList<MapLevelInfo> getArrLevels() {
		return arrLevels;
	}

	public void setArrLevels(ArrayList<MapLevelInfo> arrLevels) {
		this.arrLevels = arrLevels;
	}
		
}
