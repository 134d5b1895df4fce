/*
 * Loads and saves the shop's item list as JSON. It reads a writable local copy when one exists,
 * and otherwise the file bundled with the game at the same GameAssets path. Unlike the map
 * handler, both files are read as plain text with no decoding. load must run before getShopItems
 * or save has anything to return or write.
 */
package com.gallenor.game.data.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.gallenor.GameAssets;

import java.util.ArrayList;

public class ShopDataLoader {

	private Json json;
	private String shopDataFilePath;
	private FileHandle initialFile;
	private FileHandle file;

	public enum shopItemType {
		GUITAR, POWERUP
	}

	public enum guitarTypes {
		GUITAR1, GUITAR2, GUITAR3
	}

	public enum powerUpTypes {
		SLOWDOWN, EXPLOTION
	}

	public enum guitarStatus {
		EQUIPED, LOCKED, BUYED
	}

	private ArrayList<ShopItem> merchandise;

	public ArrayList<ShopItem> getShopItems() {
		return merchandise;
	}

	public ShopDataLoader() {
		json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);

		shopDataFilePath = GameAssets.shopPath;
		initialFile = Gdx.files.internal(shopDataFilePath);
		file = Gdx.files.local(shopDataFilePath);

	}

	public void load() {
		Gdx.app.log("DEBUG", "Loading tips data...");
		// Load data
		if (file != null && file.exists()) {
			String data = file.readString();
			merchandise = json.fromJson(ArrayList.class, data);
		} else {
			String initialData = initialFile.readString();
			merchandise = json.fromJson(ArrayList.class, initialData);
			Gdx.app.debug(getClass().getName(),
					"Local File not found " + file.path());
		}
	}

	/**
	 * save always writes to the local file, replacing its contents, so the next load reads that
	 * copy instead of the bundled one.
	 */
	public void save() {
		Gdx.app.log("DEBUG", "Saving tips data...");
		if (merchandise == null) {
			Gdx.app.log("DEBUG", "Nothing to save.");
		} else {
			json.toJson(merchandise);
			Gdx.app.debug(getClass().getName(), json.prettyPrint(merchandise));
			file.writeString(json.prettyPrint(merchandise), false);
		}
	}
}
