/*
 * Reads a JSON array of tip strings from a bundled file into a static list and hands the tips out
 * in rotation. The next index is kept in the preference store, so each call continues from the
 * stored value. load must run before getCurrentTip.
 */
package com.gallenor.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.gallenor.Config;
import com.gallenor.GameAssets;

import java.util.ArrayList;

public class TipsDataLoader {
	private static int currentTip = 0;
	private static ArrayList<String> tipsArray;
	private FileHandle initialFile;
	private Json json;
	
	private String tipsDataFilePath;
	public TipsDataLoader(){
		json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);

		tipsDataFilePath = GameAssets.tipsPath;
		initialFile = Gdx.files.internal(tipsDataFilePath);
	}
	
	/**
	 * With three tips and a stored index of 2, this returns the third tip; the index becomes 3,
	 * wraps to 0, and 0 is stored for the next call.
	 */
	public String getCurrentTip(){
		currentTip = Config.preferenceStore.getLastTip();
		String tip = tipsArray.get(currentTip++);
		
		if(currentTip >= tipsArray.size()){
			currentTip = 0;
		}
		Config.preferenceStore.setLastTip(currentTip);
		
		return tip;
	}
	
	public void load(){
		Gdx.app.log("DEBUG","Loading tips data...");
		if(initialFile != null && initialFile.exists()){
			String decodedText = initialFile.readString();				
			tipsArray = json.fromJson(ArrayList.class, decodedText);
		}
	}
}
