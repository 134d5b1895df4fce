/*
 * Click handler for the explosion buy button on a MapDetailTable: when the button is enabled it
 * plays the click, marks the explosion as the item being bought, then asks ShopManager whether the
 * explosion item is affordable and opens either the purchase confirmation or the can't-buy
 * message.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;
import com.gallenor.shop.ShopManager;

final class BuyExplosionListener extends SoundClickListener
{
  private MapDetailTable owner;
  
  BuyExplosionListener(MapDetailTable owner)
  {
    super();
    this.owner = owner;
  }
  
  @Override
  public final void clicked(InputEvent event, float x, float y)
  {
    // A disabled button still delivers clicks to this listener, so nothing happens, not even the
    // click sound, unless it is enabled.
    if (!this.owner.buyExplosionButton.isDisabled())
    {
      super.clicked(event, x, y);
      // Set before any dialog opens, so that a confirmed purchase in onFinished buys the explosion
      // item and not the slowdown item.
      this.owner.buyingExplosion = true;
      ShopManager.getInstance();
      if (ShopManager.canAfford(ShopManager.getInstance().getExplosionItem())) {
        // The same buyMsg text and 1 are passed as for the slowdown button; only buyingExplosion
        // tells the two purchases apart.
        this.owner.showPurchaseConfirm(MyGame.instance.langMan.getString("buyMsg"), 1);
      } else {
        this.owner.showCantBuy();
      }
    }
  }
}
