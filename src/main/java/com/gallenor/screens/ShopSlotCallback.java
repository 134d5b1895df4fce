/*
 * Called by a shop slot with its position and value: scrolls the pane to that value, deselects
 * every other slot and always returns 0; position must index itemSlots.
 */
package com.gallenor.screens;

import com.gallenor.game.hud.ChoiceItem;

final class ShopSlotCallback implements ChoiceItem.ValueSource {
    private ShopScreen screen;

    ShopSlotCallback(ShopScreen shopScreen) {
        screen = shopScreen;
    }

    @Override
    public final float valueFor(int position, float value) {
        //Callback to scroll slots
        screen.scrollPane.setScrollX(value);
        screen.deselectOtherSlots(screen.itemSlots[position]);
        return 0;
    }
}
