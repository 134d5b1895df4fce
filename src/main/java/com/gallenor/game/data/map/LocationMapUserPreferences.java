/*
 * Holds the player's saved per-level entries as one JSON-serializable list, which starts empty
 * rather than null so that a fresh object can be saved.
 */
package com.gallenor.game.data.map;

import java.util.ArrayList;

public class LocationMapUserPreferences {
	private ArrayList<LocationMapUserData> userLocations;
	
	public LocationMapUserPreferences(){
		userLocations = new ArrayList<LocationMapUserData>();
	}
	
	public ArrayList<LocationMapUserData> getUserLocations() {
		return userLocations;
	}

	public void setUserLocations(ArrayList<LocationMapUserData> userLocations) {
		this.userLocations = userLocations;
	}

}
