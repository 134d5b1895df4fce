/*
 * Loads the map level data into a MapData object, preferring a Base64-encoded copy in local
 * storage and falling back to the plain JSON bundled with the game. The constructor resolves one
 * relative path from GameAssets twice, once as a read-only internal handle and once as a writable
 * local handle. load must be called before getMapData returns anything but null.
 */
package com.gallenor.game.data.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.gallenor.GameAssets;

public class JSonHandler {
	/*This class is used for opening the JSon files correctly
	 */
	private Json json;

	private String mapDataFilePath;
	private FileHandle initialFile;
	private FileHandle file;

	private MapData mapData;

	public JSonHandler(){
		json = new Json();
		// Output type json makes the writer emit standard JSON with every key and string quoted,
		// rather than libGDX's default minimal form.
		json.setOutputType(JsonWriter.OutputType.json);

		mapDataFilePath = GameAssets.jsonMapPath;
		initialFile = Gdx.files.internal(mapDataFilePath);
		file = Gdx.files.local(mapDataFilePath);

	}

	public String decodeString(String encoded) {
		return Base64Coder.decodeString(encoded);
	}

	public String encodeString(String plainText) {
		return Base64Coder.encodeString(plainText);
	}
	
//////////////////////////////////////////////////////////////////
///////////				GETTERS AND SETTERS				  ///////
//////////////////////////////////////////////////////////////////

	public MapData getMapData() {
		return mapData;
	}
	
//////////////////////////////////////////////////////////////////
///////////				LOAD AND SAVE FUNCTIONS			  ///////
//////////////////////////////////////////////////////////////////
	
    public void load () {
        Gdx.app.log("DEBUG", "Loading songs data...");
        // Load data: the local file is Base64 encoded, the internal one is plain
        if (file != null && file.exists()) {
        	String data = decodeString(file.readString());
            mapData = json.fromJson(MapData.class, data);
        } else {
        	// Used only when no local copy exists, so any local copy fully overrides the bundled
        	// data.
        	String initialData = initialFile.readString();
        	mapData = json.fromJson(MapData.class, initialData);
        	Gdx.app.log("DEBUG", "File not found " + file.path());
        }
    }
}
