/*
 * Draws the owning bar's fill region at this actor's position. It reads the shared region on every
 * draw, so a width change made in the bar's act shows up in the same frame.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class HorizontalRegionActor
  extends Actor
{
  private HorizontalProgressBar owner;
  
  HorizontalRegionActor(HorizontalProgressBar owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void draw(Batch batch, float parentAlpha)
  {
    super.draw(batch, parentAlpha);
    batch.draw(this.owner.region, getX(), getY());
  }
}
