/*
 * Wraps the list of map locations as one JSON-readable object; the list starts empty rather than
 * null.
 */
package com.gallenor.game.data.map;

import java.util.ArrayList;

public class LocationMapUIData {
	private ArrayList<LocationMapData> locationsUI;
	
	public LocationMapUIData(){
		locationsUI = new ArrayList<LocationMapData>();
	}
	
	public ArrayList<LocationMapData> getLocationsUI() {
		return locationsUI;
	}

	public void setLocationsUI(ArrayList<LocationMapData> locationsUI) {
		this.locationsUI = locationsUI;
	}

}
