/*
 * Draws the owning ProgressBar's visible region at this actor's position. It reads the field on
 * every draw, so a region replaced by reset is picked up.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class ProgressRegionActor
  extends Actor
{
  private ProgressBar owner;
  
  ProgressRegionActor(ProgressBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void draw(Batch batch, float parentAlpha)
  {
    super.draw(batch, parentAlpha);
    batch.draw(this.owner.visibleRegion, getX(), getY());
  }
}
