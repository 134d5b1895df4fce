/*
 * Shows one image out of a list of options and changes it when clicked. SelectorClickListener maps
 * the click's X position to an index and calls setSelectedIndex.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.gallenor.GameAssets;

import java.util.Vector;

public final class OptionSelector extends Table
{
  private int selectedIndex = 0;
  private Image currentFrame;
  private Vector<Drawable> frames = new Vector<>();
  int frameCount;
  
  /**
   * options must hold at least one drawable, because the first one is shown at once.
   */
  public OptionSelector(Drawable[] options)
  {
    super(GameAssets.uiSkinWithStyles);
    setTouchable(Touchable.enabled);
    this.frames = new Vector<>();
    this.frameCount = options.length;
    for (int i = 0; i < this.frameCount; i++) {
      this.frames.add(options[i]);
    }
    this.currentFrame = new Image(this.frames.get(this.selectedIndex));
    add(this.currentFrame);
    addListener(new SelectorClickListener(this));
  }
  
  public final int getSelectedIndex()
  {
    return this.selectedIndex;
  }
  
  /**
   * The index must be from 0 to frameCount minus one for the lookup to succeed; setting the
   * current index again does nothing.
   */
  public final void setSelectedIndex(int index)
  {
    if (this.selectedIndex != index)
    {
      this.selectedIndex = index;
      this.currentFrame.setDrawable(this.frames.get(this.selectedIndex));
    }
  }
}
