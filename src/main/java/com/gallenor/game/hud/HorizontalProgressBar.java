/*
 * Draws a horizontal bar whose fill is cut from the left edge to a fraction of its full width. A
 * bare child actor holds that fraction as its Y scale. setProgress either sets the scale directly
 * or tweens it. act then turns the scale into the width of a texture region, and a
 * HorizontalRegionActor draws that region over the frame image each frame.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class HorizontalProgressBar extends Group
{
  private boolean animated;
  private float fullWidth;
  TextureRegion region;
  private Actor fill;
  public static float scale = 1.0F;
  
  public HorizontalProgressBar(Sprite frameSprite, Sprite fillSprite)
  {
    // The full width is the fill sprite's width, with no offset.
    this(frameSprite, fillSprite, fillSprite.getWidth(), 0.0F, 0.0F);
  }
  
  public HorizontalProgressBar(Sprite frameSprite, Sprite fillSprite, float offsetX, float offsetY)
  {
    this(frameSprite, fillSprite, fillSprite.getWidth(), offsetX, offsetY);
  }
  
  private HorizontalProgressBar(Sprite frameSprite, Sprite fillSprite, float fullWidth, float offsetX, float offsetY)
  {
    this.fullWidth = fullWidth;
    this.fill = new Actor();
    // The fill actor has no size or drawing of its own; it exists only so scene2d actions can
    // animate its Y scale.
    addActor(this.fill);
    Image image = new Image(frameSprite);
    addActor(image);
    setHeight(image.getHeight());
    setWidth(fullWidth);
    this.region = new TextureRegion(fillSprite);
    // It is added after the frame image, so the cut fill is drawn on top of the frame.
    Actor regionActor = new HorizontalRegionActor(this);
    regionActor.setPosition(offsetX, offsetY);
    addActor(regionActor);
  }
  
  public final int getRegionWidth()
  {
    return this.region.getRegionWidth();
  }
  
  public final void setProgress(float progress, float duration)
  {
    if (progress > 1.0F) {
      progress = 1.0F;
    } else if (progress < 0.0F) {
      progress = 0.0F;
    }
    // When animation is on, the scale moves linearly over the given duration; otherwise the next
    // act uses the new value at once.
    if (this.animated) {
      this.fill.addAction(Actions.scaleTo(0.0F, progress, duration, Interpolation.linear));
    } else {
      this.fill.setScaleY(progress);
    }
  }
  
  public final void enableAnimation(boolean enableAnimation)
  {
    this.animated = enableAnimation;
  }
  
  @Override
  public final void act(float dt)
  {
    if (this.fill.getScaleY() > 1.0F) {
      this.fill.setScaleY(1.0F);
    }
    // The width is truncated to whole texels: with fullWidth 200 and scale 0.4 the region is 80
    // wide and keeps its left edge.
    int width = (int)(this.fullWidth * this.fill.getScaleY());
    this.region.setRegionWidth(width);
    
    super.act(dt);
  }
  
  @Override
  public final void setVisible(boolean visible)
  {
    super.setVisible(visible);
  }
}
