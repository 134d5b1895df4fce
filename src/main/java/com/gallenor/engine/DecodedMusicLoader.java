/*
 * Synchronous asset loader that builds a DecodedMusic, choosing how fileName becomes a file handle
 * from the parameters and the current song.
 */
package com.gallenor.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;

@SuppressWarnings({ "rawtypes" })
public final class DecodedMusicLoader extends SynchronousAssetLoader {

	public DecodedMusicLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	public static final class DecodedMusicLoaderParameters extends AssetLoaderParameters<DecodedMusic> {
		boolean absolute = false;

		public DecodedMusicLoaderParameters(boolean absolute) {
			this.absolute = absolute;
		}
	}

	@Override
	public final Object load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters parameter) {
		DecodedMusicLoaderParameters params = (DecodedMusicLoaderParameters) parameter;

		// With no parameters, or with absolute set, the loader's resolver picks the file.
		// Otherwise a SELECTEDSONG current song is read from an absolute path and anything else
		// from internal assets; the file argument is never used.
		if (parameter != null) {
			if (params != null) {
				if (params.absolute) {
					return new DecodedMusic(resolve(fileName));
				}
			}

			if (Config.actualSong.id == Config.SONGS.SELECTEDSONG) {
				return new DecodedMusic(Gdx.files.absolute(fileName));
			}

			return new DecodedMusic(Gdx.files.internal(fileName));
		}

		return new DecodedMusic(resolve(fileName));
	}

	@Override
	public final Array getDependencies(String fileName, FileHandle file, AssetLoaderParameters parameter) {
		// No other assets need loading first.
		return null;
	}

}
