/*
 * Stores each finished particle effect in the owning EffectManager's map, keyed by the file name
 * the asset manager reports, so getEffect can copy it later.
 */
package com.gallenor;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

final class EffectLoadCallback implements AssetLoaderParameters.LoadedCallback {
    private EffectManager owner;

    EffectLoadCallback(EffectManager manager) {
        owner = manager;
    }

    final public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
        owner.effects.put(fileName, assetManager.get(fileName));
    }
}
