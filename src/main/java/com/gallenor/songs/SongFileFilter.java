/*
 * Filters folder listings for the scanner: an entry passes when dir, the folder being listed, is a
 * directory other than "tmp/"; otherwise only names ending in .mp3, in any case, pass.
 */
package com.gallenor.songs;

import java.io.File;
import java.io.FilenameFilter;

final class SongFileFilter implements FilenameFilter {

	SongFileFilter(SongScanner scanner) {
	}

	@Override
	public final boolean accept(final File dir, final String name) {
		return (dir.isDirectory() && !dir.getPath().equals("tmp/")) ? true : name.toLowerCase().endsWith(".mp3");
	}

}
