package com.gallenor.game.data.map;

import com.badlogic.gdx.Gdx;
import com.gallenor.game.data.JsonDataLoader;

/** This class is intended to be used for loading the location data
 * This data are the locations, the position, ID, name...
 */

public class LocationMapUIDataLoader extends JsonDataLoader {
	private LocationMapUIData uiLocations;

	/** Read-only loader for the UI locations
	 * 
	 * @param file Location of the JSon
	 * @param compressed Defines if the data are compressed or not
	 */
	public LocationMapUIDataLoader(String file, boolean compressed) {
		// Chaining first keeps readOnly true before the flag is set.
		this(file);
		useCompression=compressed;
	}
	
	public LocationMapUIDataLoader(String file) {
		super(file);
		// Every instance is read-only, so save() never writes the file.
		readOnly = true;
	}

	@Override
    public void defaultActionFileNotFound(){
    	// With no file, callers get an empty location list rather than null.
    	uiLocations = new LocationMapUIData();
    }
    
    public LocationMapUIData getLocationsUIData() {
		return uiLocations;
	}

    @Override
    public void normalLoad(String data) { 
        uiLocations = json.fromJson(LocationMapUIData.class, data);
    }

    /**Save method
     * In case read only is selected, it does nothing
     */
    @Override
    public void save () {
    	// Guard so that a read-only loader never overwrites its source file.
    	if (!readOnly){
	    	Gdx.app.debug(getClass().getName(), "Saving songs data...");
	        if (uiLocations == null) {
	            Gdx.app.debug(getClass().getName(), "Nothing to save.");
	        } else {
	            json.toJson(uiLocations);
	            Gdx.app.debug(getClass().getName(), json.prettyPrint(uiLocations));
	            if (useEncryption){
	            	// Passing false to writeString replaces the file instead of appending to it.
	            	file.writeString(encodeString(json.prettyPrint(uiLocations)), false);
	            }else{
	            	file.writeString(json.prettyPrint(uiLocations), false);
	            }
	        }
    	}
    }
    
    public void setLocationsUIData(LocationMapUIData locationsUI) {
		this.uiLocations = locationsUI;
	}

}
