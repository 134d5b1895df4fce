package com.gallenor.game.data.songeditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows a track list by some rule, for example by mode in ModeSongFilter.
 */
public interface SongFilter {
	
	/**
	 * Returns the tracks that pass this filter.
	 */
	ArrayList<TrackInfo> filter(List<TrackInfo> tracks);
}
