/*
 * Walks a folder tree from rootPath on its own thread, handing each pending folder to a
 * SongScanner thread and keeping at most maxWorkers scanner objects. Scanners call
 * onWorkerFinished, which queues the subfolders they found and lowers activeJobs. The loop ends
 * once the queue is empty and no job is active, then shows the results unless the manager was
 * interrupted.
 */
package com.gallenor.songs;

import com.badlogic.gdx.Gdx;
import com.gallenor.Config;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.screens.LocalMusicScreen;

import java.util.ArrayList;
import java.util.Vector;

public final class ScanManager extends Thread {

	private volatile int activeJobs;
	private ArrayList<SongScanner> workers;
	private int maxWorkers;
	private LocalMusicScreen listener;
	private ArrayList<SongInfo> songs;
	private Vector<String> pendingPaths;
	private boolean idle;
	private String rootPath;
	private boolean stopped;

	public ScanManager(int maxWorkers, ArrayList<SongInfo> songs, LocalMusicScreen listener, String rootPath) {
		this.activeJobs = 0;
		this.idle = false;
		this.workers = new ArrayList<SongScanner>();
		this.maxWorkers = maxWorkers;
		this.listener = listener;
		this.songs = songs;
		this.rootPath = rootPath;
		this.pendingPaths = new Vector<String>();
		this.pendingPaths.add(this.rootPath);
	}

	/**
	 * Below the limit a new scanner is made; otherwise a finished one is removed and the recursive
	 * call takes the first branch. Returning right after remove stops the for-each before it sees
	 * the changed list. null means every scanner is still running.
	 */
	private SongScanner acquireWorker(String path) {
		if (this.workers.size() < this.maxWorkers) {
			SongScanner scanner = new SongScanner(path, this.songs, this.listener, this);
			this.workers.add(scanner);
			return scanner;
		}
		else
			// Find a dead worker; a thread cannot start twice, so a new scanner takes its place.
			for (SongScanner scanner : this.workers) {
				if (!scanner.isAlive()) {
					this.workers.remove(scanner);
					return this.acquireWorker(path);
				}
			}

		return null;
	}

	public final synchronized void onWorkerFinished(SongScanner scanner) {
		// Get the newly discovered paths and add them to the pending paths
		Vector<String> newPaths = scanner.getFoundDirectories();

		if (Config.debug) {
			Gdx.app.log(getClass().getName(), "Job completed");
		}

		if (newPaths != null) {
			synchronized (this.pendingPaths) {
				// New paths are queued before activeJobs drops, so run never sees an empty queue
				// and zero jobs while work is pending.
				this.pendingPaths.addAll(newPaths);
			}
		}

		this.activeJobs--;
	}

	@Override
	public final void interrupt() {
		super.interrupt();

		this.stopped = true;

		synchronized (this.workers) {
			for (SongScanner scanner : this.workers) {
				if (scanner.isAlive()) {
					scanner.interrupt();
				}
			}
		}
	}

	@Override
	public final void run() {
		while (!this.stopped) {
			String path = null;

			synchronized (this.pendingPaths) {
				if (this.pendingPaths.size() > 0) {
					// Taking from the head gives breadth-first order.
					path = this.pendingPaths.get(0);
					this.pendingPaths.remove(0);
				}
				else {
					if (this.activeJobs == 0) {
						// No more work to do and no more active jobs.
						this.stopped = true;
					}
				}
			}

			if (path != null) {
				synchronized (this.workers) {
					SongScanner scanner = this.acquireWorker(path);

					// Wait until a worker is available again
					while (scanner == null) {
						scanner = this.acquireWorker(path);
					}

					synchronized (this) {
						// Counted before start, so run cannot see zero active jobs while this
						// scanner is running.
						this.activeJobs++;
					}

					scanner.start();
				}
			}
		}

		if (!this.isInterrupted()) {
			this.listener.showSearchResult();
		}
	}
}
