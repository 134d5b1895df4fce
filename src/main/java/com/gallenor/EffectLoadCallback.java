package com.gallenor;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;

final class EffectLoadCallback implements AssetLoaderParameters.LoadedCallback {
    private EffectManager owner;

    EffectLoadCallback(EffectManager mngr) {
        owner = mngr;
    }

    /**
     * Stores the loaded effect under its file name, which is the key getEffect looks up.
     */
    final public void finishedLoading(AssetManager am, String str, Class cls) {
        owner.effects.put(str, am.get(str));
    }
}
