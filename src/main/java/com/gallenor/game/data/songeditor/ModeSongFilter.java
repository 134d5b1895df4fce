/*
 * Keeps only the tracks whose mode string equals the mode given to the constructor, and returns
 * them in input order in a new list.
 */
package com.gallenor.game.data.songeditor;

import java.util.ArrayList;
import java.util.List;

public class ModeSongFilter implements SongFilter {

	protected String modeType;

	public ModeSongFilter(String modeType) {
		super();
		this.modeType = modeType;
	}

	@Override
	public ArrayList<TrackInfo> filter(List<TrackInfo> tracks) {

		ArrayList<TrackInfo> allowedTracks = new ArrayList<TrackInfo>();

		for (TrackInfo track : tracks) {			
			// Null entries in the input list are skipped rather than copied.
			if(track != null && track.getMode().equals(modeType))			
				allowedTracks.add(track);				
		}
		return allowedTracks;
	}
}
