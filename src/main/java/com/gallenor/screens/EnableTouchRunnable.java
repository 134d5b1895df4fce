package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.Touchable;

final class EnableTouchRunnable implements Runnable {
    private ShopScreen screen;

    EnableTouchRunnable(ShopScreen shopScreen) {
        screen = shopScreen;
    }

    @Override
    public final void run() {
        // Expects cantBuyDialog to still be set when the show animation ends.
        screen.cantBuyDialog.setTouchable(Touchable.enabled);
    }
}
