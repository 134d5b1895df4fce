/*
 * Keeps one process-wide handle to the current song, loaded through a libGDX AssetManager.
 * loadMusic or loadMusicWithParams queues a file, choosing DecodedMusic when external storage is
 * available and plain Music otherwise. After the manager finishes loading, retrieveMusic fetches
 * the file with the matching type and getMusic returns it. The access state, set from outside,
 * only feeds the two access checks.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;
import com.gallenor.engine.DecodedMusic;
import com.gallenor.engine.DecodedMusicLoader;

final public class MusicLoader implements Disposable {
    public enum AccessState {
        none, canAccess, cannotAccess
    }

    ;
    private Music music = null;
    /**
     * Records which type the current file was queued as, because retrieveMusic must request that
     * same type.
     */
    private boolean externalLoaded = false;
    private AssetManager assetManager = null;
    private String fileName = null;
    /**
     * Set only by a successful retrieveMusic, so a file that was queued but never retrieved is not
     * unloaded by the next load or by dispose.
     */
    private boolean loaded = false;
    private AccessState accessState = AccessState.none;
    private static MusicLoader instance;

    static {
        instance = null;
    }

    private MusicLoader() {
    }

    final public static MusicLoader getInstance() {
        if (instance == null)
            instance = new MusicLoader();
        return instance;
    }

    /**
     * Queues the music file with default loader parameters; a previously retrieved
     * music file is unloaded.
     */
    final public void loadMusic(AssetManager manager, String fileName) {
        if (Gdx.files.isExternalStorageAvailable()) {
            manager.load(fileName, DecodedMusic.class);
            externalLoaded = true;
        } else {
            manager.load(fileName, Music.class);
            if (externalLoaded)
                externalLoaded = false;
        }
        assetManager = manager;
        // The unload runs before fileName changes because unloadMusic releases whatever fileName
        // names. The new file is already queued; if it has the same name as the old one, its added
        // reference keeps it loaded.
        if (loaded)
            this.unloadMusic();
        this.fileName = fileName;
    }

    final public void setAccessState(AccessState state) {
        accessState = state;
        Gdx.app.log("MusicLoader", accessState.toString());
    }

    final public void loadMusicWithParams(AssetManager manager, String fileName) {
        if (Gdx.files.isExternalStorageAvailable()) {
            manager.load(fileName, DecodedMusic.class,
                    new DecodedMusicLoader.DecodedMusicLoaderParameters(false));
            externalLoaded = true;
        } else {
            manager.load(fileName, Music.class, new com.gallenor.engine.MusicLoader.MusicLoaderParameters(false));
            if (externalLoaded)
                externalLoaded = false;
        }
        assetManager = manager;
        if (loaded)
            this.unloadMusic();
        this.fileName = fileName;
    }

    final public boolean isExternalLoaded() {
        return externalLoaded;
    }

    final public void unloadMusic() {
        assetManager.unload(fileName);
        music = null;
        loaded = false;
    }

    final public void retrieveMusic() {
        // Does nothing until the asset manager has finished the file, so callers poll after
        // updating the manager. Until then getMusic returns null.
        if (assetManager.isLoaded(fileName)) {
            if (externalLoaded)
                music = assetManager.get(fileName, DecodedMusic.class);
            else
                music = assetManager.get(fileName, Music.class);
            loaded = true;
        }
    }

    final public void dispose() {
        if (loaded)
            this.unloadMusic();
        // Clearing instance makes the next getInstance build a fresh loader with reset state.
        instance = null;
    }

    final public Music getMusic() {
        return music;
    }

    final public boolean isInternalAccessible() {
        // True only when there is no external storage and access is not denied; for example, state
        // none counts as accessible.
        return !Gdx.files.isExternalStorageAvailable()
                && (accessState == AccessState.canAccess
                || accessState == AccessState.none);
    }

    final public boolean isExternalBlocked() {
        return accessState == AccessState.cannotAccess && Gdx.files.isExternalStorageAvailable();

    }
}
