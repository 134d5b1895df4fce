/*
 * A scene2d actor that draws a Spine skeleton at the actor's position through SkeletonManager,
 * using the animation state it was given.
 */
package com.gallenor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

public final class SkeletonActor extends Actor {
   private Skeleton skeleton;
   private AnimationState animationState;

   public SkeletonActor(AnimationState animationState, Skeleton skeleton) {
      this.skeleton = skeleton;
      this.animationState = animationState;
   }

   public final Skeleton getSkeleton() {
      return this.skeleton;
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // The stage's batch is ended before the manager draws and begun again after, so it is open
      // for the next actor.
      batch.end();
      SkeletonManager.getInstance().drawSkeleton(batch, this.animationState, this.skeleton, this.getX(), this.getY());
      batch.begin();
   }
}
