/*
 * Lazily created singleton that loads the shop data once and sorts the items into entitled items
 * and the two limited consumables. After each successful purchase it saves through the same
 * loader. dispose saves and drops the instance, so the next getInstance reloads everything from
 * the loader.
 */
package com.gallenor.shop;

import com.badlogic.gdx.utils.Disposable;
import com.gallenor.Config;
import com.gallenor.game.data.shop.ShopDataLoader;
import com.gallenor.game.data.shop.ShopItem;
import com.gallenor.game.data.shop.ShopItemConsumableLimited;
import com.gallenor.game.data.shop.ShopItemEntitled;

import java.util.ArrayList;

public final class ShopManager implements Disposable {
	private ShopDataLoader loader;
	private ArrayList<ShopItem> shopItems;
	private ArrayList<ShopItemEntitled> entitledItems;
	private static ShopManager instance = null;
	private ShopItemConsumableLimited explosionItem;
	private ShopItemConsumableLimited slowdownItem;

	private ShopManager() {
		loader = new ShopDataLoader();
		loader.load();
		shopItems = loader.getShopItems();
		entitledItems = new ArrayList<ShopItemEntitled>();

		// preprocess items
		for (ShopItem item : shopItems) {
			Class<?> itemClass = item.getClass();
			// Class names are compared exactly, so a subclass of either type falls into neither
			// group.
			if (itemClass.getName().equals(ShopItemEntitled.class.getName())) {
				entitledItems.add((ShopItemEntitled) item);
			}
			else if (itemClass.getName().equals(ShopItemConsumableLimited.class.getName())) {
				// Matched by exact name; if no item has that name, its getter returns null.
				if (item.name.equals("Explotion")) {
					explosionItem = (ShopItemConsumableLimited) item;
				}
				else if (item.name.equals("Slowdown")) {
					slowdownItem = (ShopItemConsumableLimited) item;
				}
			}
		}
	}

	public static ShopManager getInstance() {
		if (instance == null) {
			instance = new ShopManager();
		}
		return instance;
	}

	public final boolean purchase(ShopItem item) {

		// The preference store decides whether the purchase goes through, and the data is saved
		// only when it reports success.
		if (Config.preferenceStore.buyItem(item)) {
			loader.save();
			return true;
		}

		return false;
	}

	public static boolean canAfford(ShopItem item) {
		// Equal counts as affordable: 100 picks buy an item priced 100.
		return Config.preferenceStore.getPicks() >= item.price;
	}

	public final void save() {
		loader.save();
	}

	@Override
	public final void dispose() {
		instance.save();
		instance = null;
	}

	public final ArrayList<ShopItemEntitled> getEntitledItems() {
		return entitledItems;
	}

	/**
	 * An item's position in entitledItems selects the NoteSkin with the same ordinal. Both must
	 * therefore stay in the same order, and there must be no more entitled items than styles.
	 */
	public final Config.NoteSkin getAssignedGuitar() {
		// the style at the index of the first assigned guitar

		for (int i = 0; i < entitledItems.size(); i++) {
			// If several items are assigned, the lowest index wins; index 2 gives
			// NoteSkin.values()[2].
			if (entitledItems.get(i).asigned) {
				return Config.NoteSkin.values()[i];
			}
		}

		return Config.NoteSkin.DEFAULT;
	}

	public final ShopItemConsumableLimited getSlowdownItem() {
		return this.slowdownItem;
	}

	public final ShopItemConsumableLimited getExplosionItem() {
		return this.explosionItem;
	}
}
