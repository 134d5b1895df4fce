package com.gallenor.game.data.shop;

/**
 * A power-up of the shop (Slowdown, Explotion): a consumable read from the shop data.
 */
public class ShopItemConsumableLimited extends ShopItemConsumable {
}
