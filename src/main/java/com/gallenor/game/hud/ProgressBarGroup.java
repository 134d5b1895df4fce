/*
 * Group that draws a frame with a fill region on top of it. animateFill sets an action on the
 * hidden fill actor, whose scaleY moves towards the target fraction. Each act then turns that
 * scale into a pixel count, hiddenHeight, and moves the copied region's top down by it, so only
 * the lower part of the fill is drawn. The frame is added before the region actor, so the fill is
 * drawn over the frame.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A vertical fill meter inside a frame. fill is never drawn; its animated scaleY is the shown
 * fraction, and act crops the fill region from the top so it grows upwards.
 */
public final class ProgressBarGroup extends Group
{
  /**
   * Height of the fill sprite in pixels; the full meter shows all of it.
   */
  private float fullHeight;
  /**
   * A copy of the fill sprite's region; act moves only this copy's y, never the sprite.
   */
  private TextureRegion visibleRegion;
  /**
   * The fill region's y in the texture before any cropping, the base that every crop is measured
   * from.
   */
  private int regionTop;
  /**
   * Starts at the full height, so a new meter draws no fill until act has run.
   */
  private int hiddenHeight;
  /**
   * Holds only the animated scaleY that stands for the shown fraction.
   */
  private Actor fill;

  public ProgressBarGroup(Sprite frameSprite, Sprite fillSprite, float offsetX, float offsetY)
  {
    this.fullHeight = fillSprite.getHeight();
    this.hiddenHeight = (int)this.fullHeight;
    this.fill = new Actor();
    // Scale 0 means an empty meter at start.
    this.fill.setScaleY(0.0F);
    addActor(this.fill);
    Image image = new Image(frameSprite);
    addActor(image);
    // The group takes the frame's size; the fill is not counted.
    setSize(image.getWidth(), image.getHeight());
    this.visibleRegion = new TextureRegion(fillSprite);
    // Remembered once so each act crops from the original top and the crops never add up.
    this.regionTop = this.visibleRegion.getRegionY();
    Actor regionActor = new Actor()
    {
      @Override
      public void draw(Batch batch, float parentAlpha)
      {
        // parentAlpha already carries the meter's fade.
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Drawn at the region's own pixel size with no scaling, so a smaller region draws a
        // shorter fill.
        batch.draw(ProgressBarGroup.this.visibleRegion, getX(), getY());
      }
    };
    // The offset places the fill inside the frame.
    regionActor.setPosition(offsetX, offsetY);
    addActor(regionActor);
  }

  /**
   * progress is clamped to 0..1. Called every frame: each call restarts a linear move from the
   * shown fraction towards progress.
   */
  public final void animateFill(float progress, float duration)
  {
    this.fill.clearActions();
    // Only the y scale matters; the x of 0 has no effect because fill is never drawn. A progress
    // of 1.4 becomes 1, and -0.2 becomes 0.
    this.fill.addAction(Actions.scaleTo(0.0F, MathUtils.clamp(progress, 0.0F, 1.0F), duration, Interpolation.linear));
  }

  /**
   * The height of the fill not shown yet, in whole pixels; 0 once the meter is full.
   */
  public final int getHiddenHeight()
  {
    return this.hiddenHeight;
  }

  @Override
  public final void act(float dt)
  {
    super.act(dt);
    // Keeps the shown fraction at 1 or below, so hiddenHeight never goes negative.
    if (this.fill.getScaleY() > 1.0F) {
      this.fill.setScaleY(1.0F);
    }
    // For example, fullHeight 100 at scaleY 0.25 hides the top 75 and shows the bottom 25.
    this.hiddenHeight = (int)(this.fullHeight - this.fullHeight * this.fill.getScaleY());
    // With regionTop 300 and 75 hidden, the region starts at y 375, which drops the top 75 rows.
    this.visibleRegion.setRegionY(this.regionTop + this.hiddenHeight);
  }
}
