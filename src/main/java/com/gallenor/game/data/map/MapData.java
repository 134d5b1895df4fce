package com.gallenor.game.data.map;

import java.util.ArrayList;

/*This class is to retrive the data from the Json files
 * within the job this class cointains the data of Arraylist of mapLevelInfo 
 * */
public class MapData {
	/*This is the ArrayList where we store all the MapLevelInfo*/
	private ArrayList<MapLevelInfo> arrLevels;

	/**
	 * Starts empty so a new instance has a list rather than null. Json may replace it with the
	 * parsed list.
	 */
	public MapData(){
		arrLevels = new ArrayList<MapLevelInfo>();
	};

//////////////////////////////////////////////////////////////////
///////////				GETTERS AND SETTERS				  ///////
//////////////////////////////////////////////////////////////////
	public ArrayList<MapLevelInfo> getArrLevels() {
		return arrLevels;
	}

	public void setArrLevels(ArrayList<MapLevelInfo> arrLevels) {
		this.arrLevels = arrLevels;
	}
	
	
}
