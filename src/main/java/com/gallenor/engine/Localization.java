/*
 * Picks a Language and loads its strings, preferring the user's stored choice in Config over the
 * language passed in.
 */
package com.gallenor.engine;

import com.gallenor.Config;

public final class Localization {
	public enum Language {
		en, es, fr, it, de, ja, pt
	}

	private LanguageStrings strings;
	private Language language;

	public Localization(String language) {
		if (!Config.langChangedByUser) {
			try {
				strings = new LanguageStrings();
				// An unknown code such as "zh", or null, throws and falls back to en; the user's
				// stored choice has no such fallback.
				this.language = Language.valueOf(language);
			} catch (Exception e) {
				this.language = Language.en;
			}
		}
		else {
			strings = new LanguageStrings();
			this.language = Language.valueOf(Config.language);
		}

		strings.load(this.language.toString());
	}

	/**
	 * Run once the preferences are read: a language the user picked replaces the one given to the
	 * constructor.
	 */
	public final void init() {
		if (Config.langChangedByUser) {
			this.language = Language.valueOf(Config.language);
			// Loads into the same LanguageStrings, so keys absent from the new file keep their old
			// text.
			strings.load(this.language.toString());
		}
	}

	public final Language getLanguage() {
		return this.language;
	}

	public final String getString(String key) {
		return strings.lookup(key);
	}

}
