/*
 * Click handler for one guitar in the shop: locked guitars start the buy flow, and the others go
 * straight to ShopScreen.purchaseOrEquip.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.gallenor.game.data.shop.ShopDataLoader;
import com.gallenor.game.data.shop.ShopItemEntitled;
import com.gallenor.game.hud.ShopItemWidget;
import com.gallenor.game.hud.SoundClickListener;
import com.gallenor.shop.ShopManager;

final class GuitarItemListener extends SoundClickListener {
    private ShopScreen shopScreen;
    private final ShopItemWidget itemView;
    private final ShopItemEntitled item;

    GuitarItemListener(ShopScreen shopScreen, ShopItemWidget itemView, ShopItemEntitled item) {
        this.shopScreen = shopScreen;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        if (itemView.getStatus() == ShopDataLoader.guitarStatus.LOCKED) {
            // Records the pending choice; ShopScreen.onFinished reads these three fields when a
            // completed dialog closes and passes them to purchaseOrEquip.
            shopScreen.pendingEquip = true;
            shopScreen.selectedItem = item;
            shopScreen.selectedSlot = itemView;

            ShopManager manager = ShopManager.getInstance();

            // An affordable guitar gets a centred buy message to confirm; otherwise the can't-buy
            // dialog opens instead.
            if (manager.canAfford(item)) {
                shopScreen.showMessage(shopScreen.game.langMan.getString("buyMsg"), Align.center);
            } else {
                shopScreen.showCantBuyDialog();
            }
        } else {
            // A bought guitar gets equipped, or stays as it is if it is already equipped.
            shopScreen.purchaseOrEquip(item, itemView);
        }
    }
}
