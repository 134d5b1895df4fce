/*
 * Draws a vertical bar that fills from the bottom, plus a small percentage label that flashes when
 * the value changes. setProgress clamps the value, restarts the fill from empty and tweens the Y
 * scale of a bare child actor. act turns that scale into the top edge of a texture region cut from
 * the fill sprite. A ProgressRegionActor draws that region each frame.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.gallenor.GameAssets;

public final class ProgressBar extends Group
{
  private float fullHeight;
  TextureRegion visibleRegion;
  private Actor fill;
  private float progress;
  /**
   * This is the fill sprite's original top within its texture; it is added back whenever the
   * region's top edge is moved.
   */
  private float regionOffset;
  private Sprite fillSprite;
  public static float scale = 1.0F;
  private Label percentLabel;
  
  public ProgressBar(float startProgress, Sprite frameSprite, Sprite fillSprite)
  {
    this.fullHeight = fillSprite.getHeight();
    this.fill = new Actor();
    addActor(this.fill);
    this.fillSprite = fillSprite;
    Image image = new Image(frameSprite);
    addActor(image);
    setWidth(image.getWidth());
    setHeight(image.getHeight());
    this.visibleRegion = new TextureRegion(fillSprite);
    this.regionOffset = this.visibleRegion.getRegionY();
    Actor regionActor = new ProgressRegionActor(this);
    addActor(regionActor);
    this.percentLabel = new Label("lalala", GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.txtWhiteSmall.name());
    this.percentLabel.setAlignment(Align.center);
    this.percentLabel.setScale(0.1F);
    this.percentLabel.setWidth(image.getWidth() * this.percentLabel.getScaleY());
    this.percentLabel.setY(image.getHeight() / 2.0F - this.percentLabel.getHeight() / 2.0F);
    this.percentLabel.setX(getWidth() * 0.9F);
    addActor(this.percentLabel);
    // The static scale is passed as the animation duration.
    setProgress(startProgress, scale);
  }
  
  public final void reset()
  {
    this.percentLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.txtWhiteSmall.name(), Label.LabelStyle.class));
    
    this.visibleRegion = new TextureRegion(this.fillSprite);
    // progress is saved first because setProgress(0, 0) overwrites it.
    float savedProgress = this.progress;
    setProgress(0.0F, 0.0F);
    setProgress(savedProgress, scale);
  }
  
  public final void setProgress(float progress, float duration)
  {
    if (progress > 1.0F) {
      progress = 1.0F;
    } else if (progress < 0.0F) {
      progress = 0.0F;
    }
    this.progress = progress;
    if (this.progress < 1.0F)
    {
      this.percentLabel.setText((int)(this.progress * 100.0F) + "%");
      this.percentLabel.getColor().a = 0.0F;
      this.percentLabel.addAction(Actions.sequence(Actions.fadeIn(0.5F), Actions.delay(0.1F), Actions.fadeOut(0.5F)));
    }
    else
    {
      this.percentLabel.getColor().a = 0.0F;
    }
    // Each call restarts from empty, so the bar animates up from zero to the new value.
    this.fill.setScaleY(0.0F);
    this.fill.clearActions();
    
    float prog = progress;
    if (progress > 0.0F) {
      // Nonzero values are shown no smaller than 0.2, and values strictly between 0.8 and 1 are
      // shown as 0.8. So 0.05 fills to 0.2 while the label reads 5%, and 0.9 fills to 0.8 while
      // the label reads 90%.
      if (prog < 0.2F) {
        prog = 0.2F;
      } else if ((prog < 1.0F) && (prog > 0.8F)) {
        prog = 0.8F;
      }
    }
    this.fill.addAction(Actions.scaleTo(0.0F, prog, duration, this.progress < 1.0F ? Interpolation.elasticOut : Interpolation.linear));
  }
  
  @Override
  public final void act(float dt)
  {
    // The scale is capped at 1 in case a tween overshoots, so the region never grows past the
    // sprite.
    if (this.fill.getScaleY() > 1.0F) {
      this.fill.setScaleY(1.0F);
    }
    // With fullHeight 100, offset 20 and scale 0.25, the top moves to 95, leaving the bottom 25
    // rows of the sprite visible.
    int y = (int)(this.fullHeight - this.fullHeight * this.fill.getScaleY() + this.regionOffset);
    this.visibleRegion.setRegionY(y);
    
    super.act(dt);
  }
  
  @Override
  public final void setVisible(boolean visible)
  {
    super.setVisible(visible);
    this.percentLabel.setVisible(visible);
  }
}
