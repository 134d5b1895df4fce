/*
 * Parses the skeleton file off the calling thread once AtlasLoadCallback has prepared the reader.
 * It then publishes two posed skeletons and the shared animation mix table on SkeletonManager. Its
 * last step sets the volatile loaded flag, which is what lets other threads treat every earlier
 * assignment as visible.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;

final class SkeletonLoadThread extends Thread {
    private AtlasLoadCallback callback;

    SkeletonLoadThread(AtlasLoadCallback asyncCallback) {
        callback = asyncCallback;
    }
    final public void run() {
        final SkeletonManager owner = callback.owner;
        String skeletonFile = owner.skeletonFile;
        // skeletonData comes from this first parse, which the girl skeleton uses, so the mix table
        // built below comes from it too.
        owner.skeletonData = owner.skeletonJson.readSkeletonData(Gdx.files.internal(skeletonFile));
        SkeletonManager.girlSkeleton = new Skeleton(owner.skeletonData);
        SkeletonManager.girlSkeleton.setSkin("girl1");
        owner.skeletonData.findSlot("guitar");
        SkeletonManager.girlSkeleton.setToSetupPose();
        // A second parse gives the boy his own SkeletonData rather than sharing the girl's.
        SkeletonManager.boySkeleton = new Skeleton(owner.skeletonJson.readSkeletonData(Gdx.files.internal(skeletonFile)));
        SkeletonManager.boySkeleton.setSkin("boy1");
        SkeletonManager.boySkeleton.setToSetupPose();
        AnimationStateData stateData = new AnimationStateData(owner.skeletonData);
        stateData.setMix("general1", "general2", 0.2f);
        stateData.setMix("general2", "general3", 0.2f);
        stateData.setMix("general3", "general4", 0.2f);
        stateData.setMix("general4", "general5", 0.2f);
        stateData.setMix("general5", "general6", 0.2f);
        stateData.setMix("general6", "general1", 0.2f);
        // This is the state data createAnimationState uses for the general, map and idle sets. It
        // blends consecutive animations of each set over 0.2 seconds, including the wrap from the
        // last back to the first.
        owner.animationStateData = stateData;
        owner.animationStateData.setMix("map1", "map2", 0.2f);
        owner.animationStateData.setMix("map2", "map3", 0.2f);
        owner.animationStateData.setMix("map3", "map4", 0.2f);
        owner.animationStateData.setMix("map4", "map1", 0.2f);
        stateData.setMix("idle1", "idle2", 0.2f);
        stateData.setMix("idle2", "idle3", 0.2f);
        stateData.setMix("idle3", "idle1", 0.2f);
        // This must stay last: a thread that reads loaded as true through isLoaded also sees every
        // field set above.
        owner.loaded = true;
    }
}
