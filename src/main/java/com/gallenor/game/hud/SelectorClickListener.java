/*
 * Selects an OptionSelector option from where the click lands.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

final class SelectorClickListener extends SoundClickListener
{
  private OptionSelector selector;
  
  SelectorClickListener(OptionSelector selector)
  {
    super();
    this.selector = selector;
  }
  
  @Override
  public final void clicked(InputEvent event, float x, float y)
  {
    super.clicked(event, x, y);
    // Pick the option whose horizontal slice contains the click
    for (int i = 0; i < this.selector.frameCount; i++) {
      // The width is split into equal slices. With width 300 and 3 options, x 150 fails 150 < 100
      // and passes 150 < 200, so index 1 is chosen.
      if (x < this.selector.getWidth() * (i + 1) / this.selector.frameCount)
      {
        this.selector.setSelectedIndex(i);
        break;
      }
    }
  }
}
