package com.gallenor.game.data.songeditor;

import java.util.ArrayList;

/**
 * Maps data from song editor format and holds all data about songs.
 * 
 *
 */
public class TracksData {

	/**
	 * Starts empty, so a loaded file with no tracks still gives a usable list.
	 */
	private ArrayList<TrackInfo> arrTracks = new ArrayList<TrackInfo>();

	public ArrayList<TrackInfo> getArrTracks() {
		return arrTracks;
	}

	public void setArrTracks(ArrayList<TrackInfo> arrTracks) {
		this.arrTracks = arrTracks;
	}

}
