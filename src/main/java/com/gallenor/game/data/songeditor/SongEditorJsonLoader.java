/*
 * Reads the song editor's exported track data from the path passed to the parent loader into a
 * TracksData, and writes it back as pretty-printed JSON. normalLoad must run before save has
 * anything to write; until then save only logs that there is nothing to save.
 */
package com.gallenor.game.data.songeditor;

import com.badlogic.gdx.Gdx;
import com.gallenor.GameAssets;
import com.gallenor.game.data.JsonDataLoader;

/**
 * Uses libGDX Json to map the song data exported by the song editor.
 *
 */
public class SongEditorJsonLoader extends JsonDataLoader {

	private TracksData arrTracks;

	public SongEditorJsonLoader() {
		super(GameAssets.exportedSongsPath);
	}

	public TracksData getArrTracks() {
		return arrTracks;
	}

	@Override
	public void normalLoad(String fileAsString) {
		arrTracks = json.fromJson(TracksData.class, fileAsString);

	}

	@Override
	public void save() {
		Gdx.app.log("DEBUG", "Saving songs data...");

		if (arrTracks == null) {
			Gdx.app.log("DEBUG", "Nothing to save.");
		} else {

			json.toJson(arrTracks);
			Gdx.app.debug(getClass().getName(), json.prettyPrint(arrTracks));

			// The false argument overwrites the file instead of appending to it.
			file.writeString(encodeString(json.prettyPrint(arrTracks)), false);
		}
	}

}
