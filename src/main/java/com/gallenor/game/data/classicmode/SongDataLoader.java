/*
 * Loads and saves the SongLibrary through JsonDataLoader. normalLoad deserializes the decoded
 * text, a missing file yields an empty library, and save writes the library back, Base64-encoded
 * when useEncryption is set.
 */
package com.gallenor.game.data.classicmode;

import com.badlogic.gdx.Gdx;
import com.gallenor.game.data.JsonDataLoader;

public class SongDataLoader extends JsonDataLoader {

	private SongLibrary songs;
	
	/**
	 * Encoding is on by default here, so text written by save with this constructor is read back
	 * correctly only with encoding on as well.
	 */
	public SongDataLoader(String songDataFilePath){
		super(songDataFilePath);
		useEncryption = true;
	}
	
	public SongDataLoader(String songDataFilePath, boolean useEncryption) {
		super(songDataFilePath);
		this.useEncryption = useEncryption;
	}
	
	@Override
	protected void defaultActionFileNotFound() {
		super.defaultActionFileNotFound();
		//Instantiate empty data
		songs = new SongLibrary();
	}
	
	public SongLibrary getSongs() {
		return songs;
	}
	
	@Override
	public void normalLoad(String decodedText) {
		
		songs = json.fromJson(SongLibrary.class, decodedText);
	}
		
	@Override
	public void save(){
		Gdx.app.debug(this.getClass().getName(), "Saving songs data...");
		if(songs == null){
			Gdx.app.debug(this.getClass().getName(), "Nothing to save.");
			return;
		}
		
		json.toJson(songs);
		Gdx.app.debug(this.getClass().getName(), json.prettyPrint(songs));
		if(useEncryption){
			//Encode before writing
			file.writeString(encodeString(json.prettyPrint(songs)), false);
		}else {
			file.writeString(json.prettyPrint(songs), false);
		}
	}
	
	public void setSongs(SongLibrary songs) {
		this.songs = songs;
	}
	
}
