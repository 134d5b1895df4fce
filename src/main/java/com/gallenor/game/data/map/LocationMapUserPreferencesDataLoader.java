/*
 * Loads and saves the player's map progress, a LocationMapUserPreferences object, on top of the
 * JsonDataLoader base class. normalLoad parses a JSON string into the preferences, and
 * defaultActionFileNotFound replaces them with an empty set. save writes them back, overwriting
 * the inherited file.
 */
package com.gallenor.game.data.map;

import com.badlogic.gdx.Gdx;
import com.gallenor.game.data.JsonDataLoader;

public class LocationMapUserPreferencesDataLoader extends JsonDataLoader {
	private LocationMapUserPreferences userLocations;

	public LocationMapUserPreferencesDataLoader(
			String localFilePath) {
		super(localFilePath);
		// With encryption on, save passes the pretty-printed JSON through the inherited
		// encodeString before writing.
		this.useEncryption = true;
	}
	
    @Override
    public void defaultActionFileNotFound(){
    	userLocations = new LocationMapUserPreferences();
    }
    
    public LocationMapUserPreferences getUserLocationsMapData() {
		return userLocations;
	}

    @Override
    public void normalLoad(String data) { 
        userLocations = json.fromJson(LocationMapUserPreferences.class, data);
    }


    @Override
    public void save () {
    	Gdx.app.debug(getClass().getName(), "Saving songs data...");
        // A null object, before any load or set, leaves the existing file untouched.
        if (userLocations == null) {
            Gdx.app.log("DEBUG", "Nothing to save.");
        } else {
            json.toJson(userLocations);
            Gdx.app.debug(getClass().getName(), json.prettyPrint(userLocations));
            if (useEncryption){
            	file.writeString(encodeString(json.prettyPrint(userLocations)), false);
            }else{
            	file.writeString(json.prettyPrint(userLocations), false);
            }
        }
    }
    
    public void setUserLocationsMapData(LocationMapUserPreferences userLocations) {
		this.userLocations = userLocations;
	}

}
