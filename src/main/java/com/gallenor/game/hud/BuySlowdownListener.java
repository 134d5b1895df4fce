/*
 * Click handler for the slowdown buy button on a MapDetailTable: when enabled it plays the click,
 * asks ShopManager whether the slowdown item is affordable, and shows either the purchase
 * confirmation or the can't-buy message.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.shop.ShopManager;

final class BuySlowdownListener extends SoundClickListener
{
  private MapDetailTable owner;
  
  BuySlowdownListener(MapDetailTable owner)
  {
    super();
    this.owner = owner;
  }
  
  @Override
  public final void clicked(InputEvent event, float x, float y)
  {
    // The disabled state does not stop this listener from firing, so the check is done here. No
    // click sound plays when the button is disabled.
    if (!this.owner.buySlowdownButton.isDisabled())
    {
      super.clicked(event, x, y);
      ShopManager.getInstance();
      // Affordability is checked before any dialog opens, so the confirmation only appears when
      // the slowdown item can be paid for at the moment of the click.
      if (ShopManager.canAfford(ShopManager.getInstance().getSlowdownItem())) {
        this.owner.showPurchaseConfirm(MyGame.instance.langMan.getString("buyMsg"), 1);
      } else {
        this.owner.showCantBuy();
      }
    }
  }
}
