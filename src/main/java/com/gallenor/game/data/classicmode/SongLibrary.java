/*
 * Holds the song list for the classic mode. It filters songs by style into a new Vector and
 * updates a stored song from a copy that equals it by code and path.
 */
package com.gallenor.game.data.classicmode;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A library of all the songs
 *
 */
public class SongLibrary {
	public ArrayList<SongInfo> songs = new ArrayList<SongInfo>();

	public void addSong(SongInfo songInfo){
		songs.add(songInfo);
	}

	public ArrayList<SongInfo> getSongs() {
		return songs;
	}
	
	/**
	 * Matches when both styles are the same reference, including both null, or equal by content;
	 * the result is a fresh Vector, so changing it leaves the library untouched.
	 */
	public Vector<SongInfo> getSongsByStyle(String style){
		Vector<SongInfo> genreSongs = new Vector<SongInfo>();
		for(SongInfo song : songs){
			if(song.style == style || (song.style != null && song.style.equals(style))) {
				genreSongs.add(song);
			}
		}
		
		return genreSongs;
	}
	
	public ArrayList<SongInfo> getSongsList() {
		return songs;
	}
	
	public void setSongs(ArrayList<SongInfo> songs) {
		this.songs = songs;
	}
	
	/**
	 * The song must already be in the list: indexOf returns -1 otherwise, and get then throws
	 * IndexOutOfBoundsException.
	 */
	public void updateSong(SongInfo songInfo) {
		int pos = songs.indexOf(songInfo);
		SongInfo existingSong = songs.get(pos);
		
		existingSong.hitsModeEasy = songInfo.hitsModeEasy;
		existingSong.hitsModeMedium = songInfo.hitsModeMedium;
		existingSong.hitsModeHard = songInfo.hitsModeHard;
		
		existingSong.starsModeEasy = songInfo.starsModeEasy;

		existingSong.scoreModeEasy = songInfo.scoreModeEasy;
		existingSong.scoreModeMedium = songInfo.scoreModeMedium;
		existingSong.scoreModeHard = songInfo.scoreModeHard;
	}
}
