/*
 * Loads, hands out and releases particle effects for two screen sets, menu and game, through a
 * libGDX AssetManager. loadMenuEffects or loadGameEffects queues each path with that set's atlas.
 * The effects map fills only as the asset manager's updates finish each file and fire
 * EffectLoadCallback. getEffect then returns copies of the stored templates, and the unload
 * methods release a set and drop the map entries the manager no longer holds.
 */
package com.gallenor;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import java.util.HashMap;

final public class EffectManager {

    /**
     * Template effects keyed by path. An entry exists only between its load callback and the
     * unload that releases the path's last reference.
     */
    HashMap<String, ParticleEffect> effects = new HashMap();
    /**
     * These strings are the exact keys used for load, unload and effects lookups, so the same
     * string must be used for all three.
     */
    public static String availableBluePath = "data/effects/availableBlue";
    public static String availableGreenPath = "data/effects/availableGreen";
    public static String blueBackPlayerPath = "data/effects/blueBackPlayer";
    public static String notesMenuPath = "data/effects/notesMenu";
    public static String buttonPressedPath = "data/effects/buttonPressed";
    public static String flyNotesPath = "data/effects/flyNotes";
    public static String menuBubblesPath = "data/effects/menuBubbles";
    public static String thunderButtonNormalPath = "data/effects/thunderButtonNormal";
    public static String redButtonLargePath = "data/effects/redButtonLarge";
    public static String greenButtonLargePath = "data/effects/greenButtonLarge";
    public static String redButtonNormalPath = "data/effects/redButtonNormal";
    public static String greenButtonNormalPath = "data/effects/greenButtonNormal";
    public static String violetButtonLargePath = "data/effects/violetButtonLarge";
    public static String violetButtonNormalPath = "data/effects/violetButtonNormal";
    public static String blueButtonLargePath = "data/effects/blueButtonLarge";
    public static String blueButtonNormalPath = "data/effects/blueButtonNormal";
    public static String starEffectPath = "data/effects/starEffect";
    public static String starEffectContinuousPath = "data/effects/starEffectContinuos";
    public static String orangeButtonLargePath = "data/effects/orangeButtonLarge";
    public static String orangeButtonNormalPath = "data/effects/orangeButtonNormal";
    public static String levelWonStarsPath = "data/effects/levelWonStars";
    private AssetManager assetManager;

    private String[] menuEffectPaths = new String[]
            {
                    availableBluePath,
                    availableGreenPath,
                    blueBackPlayerPath,
                    notesMenuPath,
                    buttonPressedPath,
                    flyNotesPath,
                    menuBubblesPath
            };

    /**
     * menuBubblesPath is in both sets. Its entry stays in effects until the manager no longer holds
     * it for either set.
     */
    private String[] gameEffectPaths = new String[]
            {

                    menuBubblesPath,
                    thunderButtonNormalPath,
                    redButtonLargePath,
                    greenButtonLargePath,
                    redButtonNormalPath,
                    greenButtonNormalPath,
                    violetButtonLargePath,
                    violetButtonNormalPath,
                    blueButtonLargePath,
                    blueButtonNormalPath,
                    starEffectPath,
                    starEffectContinuousPath,
                    orangeButtonLargePath,
                    orangeButtonNormalPath,
                    levelWonStarsPath};


    public EffectManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }


    /**
     * One parameter object serves all paths of a set, so they share the atlas and one callback
     * instance. Queuing a path that is already loaded adds a reference rather than a second copy,
     * which is how menuBubblesPath can belong to both sets.
     */
    private void loadEffects(String atlasFile, String[] paths) {
        ParticleEffectLoader.ParticleEffectParameter params = new ParticleEffectLoader.ParticleEffectParameter();
        params.atlasFile = atlasFile;
        params.loadedCallback = new EffectLoadCallback(this);
        for (String path : paths)
            assetManager.load(path, ParticleEffect.class, params);
    }

    /**
     * The isLoaded check skips paths that never finished loading, which AssetManager.unload would
     * reject. An entry leaves effects only once the manager has let go of the path, so an effect
     * the other set still holds stays available.
     */
    private void unloadEffects(String[] paths) {

        for (String path : paths) {
            if (assetManager.isLoaded(path))
                assetManager.unload(path);
            if (!assetManager.isLoaded(path))
                effects.remove(path);
        }
    }

    public final ParticleEffect getEffect(String fileName) {
        // Returns a new effect built from the stored template, so each caller can start, move and
        // reset its own instance without disturbing the template or other copies. The path must
        // have finished loading first.
        return new ParticleEffect(effects.get(fileName));
    }

    public final void loadMenuEffects() {

        loadEffects(GameAssets.atlasMenuPath, menuEffectPaths);
    }

    /**
     * Game effects resolve their images against the game atlas instead of the menu one.
     */
    public final void loadGameEffects() {
        loadEffects(GameAssets.atlasGamePath, gameEffectPaths);
    }

    public final void unloadMenuEffects() {
        unloadEffects(menuEffectPaths);
    }

    public final void unloadGameEffects() {
        unloadEffects(gameEffectPaths);
    }


}
