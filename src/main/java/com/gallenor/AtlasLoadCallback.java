/*
 * Finishes skeleton setup once the atlas has loaded. It builds the attachment loader, JSON reader,
 * renderers and random source on the shared SkeletonManager, then starts SkeletonLoadThread to
 * parse the skeleton file. Everything the thread reads from owner must be assigned before start()
 * is called.
 */
package com.gallenor;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

import java.util.Random;

final class AtlasLoadCallback implements AssetLoaderParameters.LoadedCallback {
    SkeletonManager owner;

    AtlasLoadCallback(SkeletonManager manager) {
        owner = manager;
    }

    final public void finishedLoading(AssetManager assetManager, String fileName, Class type) {
        owner.random = new Random(System.currentTimeMillis());
        // The atlas is fetched by owner.atlasFile. This callback is attached to that file's load
        // parameters, so the asset manager runs it only after the file has loaded and get() finds
        // it.
        owner.attachmentLoader = new AtlasAttachmentLoader(owner.assetManager.get(owner.atlasFile, TextureAtlas.class));
        owner.skeletonJson = new SkeletonJson(owner.attachmentLoader);
        // The 0.75 scale applies to every skeleton this reader parses, both the boy and the girl.
        owner.skeletonJson.setScale(0.75f);
        owner.renderer = new SkeletonRenderer();
        Skin skin = new Skin("guitar1");
        owner.attachmentLoader.newRegionAttachment(skin, "guitar1", "guitar1");
        owner.attachmentLoader.newRegionAttachment(skin, "guitar2", "guitar2");
        owner.attachmentLoader.newRegionAttachment(skin, "guitar3", "guitar3");
        owner.attachmentLoader.newRegionAttachment(skin, "guitar4", "guitar4");
        owner.debugRenderer = new SkeletonRendererDebug();
        owner.debugRenderer.setBoundingBoxes(true);
        owner.debugRenderer.setRegionAttachments(true);
        new SkeletonLoadThread(this).start();
    }
}
