/*
 * Posted by SongScanner through Gdx.app.postRunnable, so addSong runs on the application thread.
 */
package com.gallenor.songs;

import com.gallenor.game.data.classicmode.SongInfo;

final class SongAddedNotifier implements Runnable {
	private SongScanner scanner;
	private final SongInfo song;

	SongAddedNotifier(SongScanner scanner, final SongInfo song) {
		this.scanner = scanner;
		this.song = song;
	}

	@Override
	public final void run() {
		scanner.listener.addSong(song);
	}
}
