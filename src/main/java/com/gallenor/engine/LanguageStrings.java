/*
 * Loads one language's labels from an internal XML file into a key-to-text map and answers lookups
 * from it.
 */
package com.gallenor.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.Hashtable;

public final class LanguageStrings {
	private String basePath = "data/languages/";
	private String filePrefix = "lang-";
	private String fileExtension = ".xml";
	private Hashtable<String, String> strings = new Hashtable<String, String>();

	public final void load(String language) {

		try {

			long startTime = System.currentTimeMillis();
			Gdx.app.log("TIME", "starting read lang string");
			// For language "es" the file is data/languages/lang-es.xml.
			FileHandle file = Gdx.files.internal(basePath + filePrefix + language + fileExtension);

			XmlReader xr = new XmlReader();
			XmlReader.Element rootElement = xr.parse(file);
			Array<XmlReader.Element> labels = rootElement.getChildrenByName("label");
			int size = labels.size;

			for (int i = 0; i < size; i++) {
				XmlReader.Element langString = labels.get(i);
				String name = langString.getAttribute("name");
				String value = langString.getAttribute("value");

				// The map is never cleared, so a second load overwrites matching keys and keeps
				// the rest. A label lacking either attribute throws, and the catch ends the load
				// there, keeping the labels already stored.
				strings.put(name, value);

			}

			long stopTime = System.currentTimeMillis();
			long elapsedTime = stopTime - startTime;
			Gdx.app.log("TIME", "lang string readed in " + Long.toString(elapsedTime) + "ms");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String lookup(String key) {
		// A missing key gives an empty string, never null.
		if (strings.get(key) != null) {
			return strings.get(key);
		}
		else {
			return "";
		}

	}

}
