/*
 * Synchronous asset loader that creates a platform Music with Gdx.audio.newMusic and picks its
 * file handle from the parameters and the current song.
 */
package com.gallenor.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;

@SuppressWarnings({ "rawtypes" })
public final class MusicLoader extends SynchronousAssetLoader {

	public MusicLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	public static final class MusicLoaderParameters extends AssetLoaderParameters<Music> {
		boolean absolute = false;

		public MusicLoaderParameters(boolean absolute) {
			this.absolute = absolute;
		}
	}

	@Override
	public final Object load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters parameter) {
		MusicLoaderParameters params = (MusicLoaderParameters) parameter;

		// With no parameters, or with absolute set, the loader's resolver picks the file.
		// Otherwise a SELECTEDSONG current song is read from an absolute path and anything else
		// from internal assets; the file argument is never used.
		if (parameter != null) {
			if (params != null) {
				if (params.absolute) {
					return Gdx.audio.newMusic(resolve(fileName));
				}
			}

			if (Config.actualSong.id == Config.SONGS.SELECTEDSONG) {
				return Gdx.audio.newMusic(Gdx.files.absolute(fileName));
			}

			return Gdx.audio.newMusic(Gdx.files.internal(fileName));
		}

		return Gdx.audio.newMusic(resolve(fileName));
	}

	@Override
	public final Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter) {
		// Returning null declares no dependencies.
		return null;
	}

}
