package com.gallenor.songs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.gallenor.Config;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.screens.SongListScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Thread that lists one folder. Subfolders go into foundDirectories for the manager to queue, and
 * mp3 files become SongInfo entries in the shared list.
 */
public final class SongScanner extends Thread {

	private static Integer songCount = new Integer(0);
	private String folderPath;
	private Vector<String> foundDirectories = null;
	private ArrayList<SongInfo> songs;
	SongListScreen listener;
	private ScanManager manager;

	public SongScanner(String folderPath, ArrayList<SongInfo> songs, SongListScreen listener, ScanManager manager) {
		this.folderPath = folderPath;
		this.songs = songs;
		this.listener = listener;
		this.manager = manager;
		foundDirectories = new Vector<String>();
	}

	public final Vector<String> getFoundDirectories() {
		return foundDirectories;
	}

	/**
	 * Drops the previous folder results for an empty list.
	 */
	public final void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
		foundDirectories = new Vector<String>();
	}

	@Override
	public final void run() {
		// find files with proper extension
		final File[] files = new File(folderPath).listFiles(new SongFileFilter(this));
		if (files != null) {
			// songNumber numbers this scanner's songs in the log, starting at 1.
			int i = 0, songNumber = 1;
			// Checking interruption on every entry lets ScanManager.interrupt stop the scan
			// between files.
			while (i < files.length && !Thread.currentThread().isInterrupted()) {
				File file = files[i];
				// Folders named "tmp" are not queued; DecodedMusic writes its working copies under
				// tmp/.
				if (file.isDirectory() && !Thread.currentThread().isInterrupted() && !file.getName().equals("tmp")) {
					foundDirectories.add(file.getAbsolutePath());
				} else {
					FileHandle handle = Gdx.files.absolute(file.getAbsolutePath());

					if (handle.extension().equalsIgnoreCase("mp3") && !Thread.currentThread().isInterrupted()) {
						songCount++;

						Gdx.app.log(getClass().getName(), "Song " + songNumber++ + ": " + handle.path());
						SongInfo song = new SongInfo();
						// names are cut to at most 16 characters
						song.name = handle.nameWithoutExtension().substring(
								0,
								handle.nameWithoutExtension().length() < 16 ? handle
										.nameWithoutExtension().length() : 16);
						song.code = song.name;
						song.path = handle.path();
						if (song.path.equals("tmp/")) {
							return;
						}
						song.id = Config.SONGS.SELECTEDSONG;

						// A song is added and announced only if the shared list does not already
						// contain it.
						// The check and the add hold the list's lock, as other scanners share it.
						synchronized (songs) {
							if (!songs.contains(song)) {
								songs.add(song);
								// The listener is called on the render thread through postRunnable,
								// not from this worker thread.
								Gdx.app.postRunnable(new SongAddedNotifier(this, song));
							}
						}

					}

				}
				i++;

			}
		}

		// Lets the manager queue the folders found here and lower its active job count.
		manager.onWorkerFinished(this);

	}

}
