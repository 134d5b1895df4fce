/*
 * Holds game-wide settings as static fields and enums, and wraps a libGDX Preferences store for
 * persisted values. loadPreferences opens the named store and writes first-run defaults for
 * graphics, language, the language-changed flag, max level, sensitivity and vibrate. It copies
 * some of these into static fields, then builds the PlayerData from the same store. The put
 * helpers flush after every write, so each change is saved on its own. The preferences field is
 * null until loadPreferences runs, so the setters and getBooleanSetting must be called after it.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.gallenor.game.data.classicmode.SongInfo;

public class Config {

	public enum BooleanSetting{
		MUSIC, SOUND, VIBRATE, HASRATE, IS_LANG_CHANGED_BY_USER, CAREER_FINISHED
	}

	public enum Achievement {
		CAREER_COMPLETATION(0);

		Achievement(int id) {
		}
	}

	public enum Gender {
		BOY, GIRL
	}

	public enum GraphicsQuality {
		LOW, MEDIUM, HIGH
	}

	public enum IntSetting {
		PLAYEDTIMES,
		MAX_LEVEL_REACHED,
		SENSITIVITY,
		GRAPHICS,
		LAST_TIP,
		//Career Mode Data
		CAREER_LEVEL,
		PICKS, 
		CAREER_WINS, CAREER_LOOSES,CAREER_TIMEPLAYED, CAREER_TOTALSCORE, 
		//GAME STATS PER MODE
		CLASSIC_PLAYEDTIMES, PHONE_PLAYEDTIMES, CAREER_PLAYEDTIMES,
		PHONE_TIMEPLAYED, CLASSIC_TIMEPLAYED
	}

	public enum StringSetting {
		SAVE_DATA,
		LANGUAGE,
		DIFFICULTY,
		PLAYER_NAME, CHAR_SELECTED, PLAYER_NAME_FEMALE
	}

	public enum SONGS{
		SONG1TECHNO,SONG2TECHNO,SONG3TECHNO,SONG1ROCK,SONG2ROCK,SONG3ROCK,SONG1METAL,SONG2METAL,SONG3METAL,
		SELECTEDSONG,GAMESONG;
	}
	public static final int MAX_LENGHT_NAME = 16;
	
	public enum enumDifficultySettings{
		EASY,
		NORMAL,
		HARD,
		LEGEND;
	}
	public static boolean vibrateEnabled;
	public static boolean girlSelected;
	public static int forcedSpecial;
	public static float multiplierStep = 0.05f;
	public static float starMeterStep = 0.2f;
	public static float holdOffsetEasy = 0.2f;
	public static Array<Float> noteTimes = new Array<Float>();

	public static GraphicsQuality graphicsQuality;

	public static boolean langChangedByUser;
	public static float timeToArriveNote;

	public static boolean showFps;
	public static float altMusicVolume = 1.f;
	public static float buttonSoundVolume = 1.f;
	public static long vibrationMillis = 10L;
	public static String selectedLevelCode;
	public static enum NoteEffect {
		SLOWDOWN, EXPLOTION
	}

	public static PlayerData preferenceStore;

	public enum GAMEMODE{
		CAREER,CLASSIC,LEGEND,FROMPHONE;
	}
	
	public enum NoteSize{
		Large,Normal,Star
	}
	
	/**
	 * Delegates to preferenceStore, which stays null until loadPreferences has finished.
	 */
	public static int getCareerTotalScore() {
		return preferenceStore.getCareerTotalScore();
	}
	
	public static enum NOTES{
		RED,GREEN,BLUE,ORANGE,VIOLET,STAR,STARGOLD,STARVIOLET,PICK,LARGERED,LARGEGREEN,LARGEBLUE
	}

	public static String language = "";

	public static boolean flagA3=false;
	public static boolean forceSpecial=false;

	/**
	 * Zero or negative percent gives 0. Otherwise 60 gives 1, 90 gives 2 and 120 gives 3.
	 */
	public static int starsForHitPercent(float hitPercent){
		int stars = 0;
		if(hitPercent > 0){
			// The bands are below 70, 70 up to under 100, and 100 or more, so exactly 70 gives 2
			// and exactly 100 gives 3.
			if(hitPercent < 70){
				stars = 1;
			}else if(hitPercent < 100){
				stars = 2;
			}else{
				stars = 3;
			}
		}
		return stars;
	}

	public static void setBooleanSetting(BooleanSetting key, boolean value) {
		putBoolPref(key.toString(), value);
	}

	public static void setIntSetting(IntSetting key, int value) {
		putIntPref(key.toString(), value);
	}

	public static Preferences preferences;

	public static void loadPreferences(String storeName) {
		// This assigns the shared store that every helper below writes to, so it must run before
		// any other preference access.
		preferences = Gdx.app.getPreferences(storeName);

		//Defaults for graphicsQuality and language
		//Set graphics quality by number of cores
		String key;
		String defaultValue;

		if (!preferences.contains(IntSetting.GRAPHICS.toString())){
			// First run only: one core or fewer picks MEDIUM, otherwise HIGH. The choice is saved
			// as its ordinal, so later runs take the else branch.
			if(MyGame.instance.activityHandler.getCores() <=1 ){
				graphicsQuality = GraphicsQuality.MEDIUM;//medium for 1 core
			}else{
				graphicsQuality = GraphicsQuality.HIGH;
			}
			setIntSetting(Config.IntSetting.GRAPHICS, graphicsQuality.ordinal());
		}else{
			GraphicsQuality[] level = GraphicsQuality.values();

			key = IntSetting.GRAPHICS.toString();
			int desiredLevel = 0;
			if (preferences.contains(key.toString())){
				desiredLevel =  preferences.getInteger(key);
			}else{
				putIntPref(key, 0);
			}
			// The stored integer is used as an ordinal, so a saved 1 restores MEDIUM; it must stay
			// within 0 to 2.
			graphicsQuality = level[desiredLevel];
		}

		//Default language is English
		if(!preferences.contains(StringSetting.LANGUAGE.toString())){
			// With no stored language, both the store and the static field get "en".
			storeString(StringSetting.LANGUAGE.toString(), "en");

			language = "en";
		}else{
			key = StringSetting.LANGUAGE.toString();
			defaultValue = "";

			if (preferences.contains(key)){
				language = preferences.getString(key);
			}else{
				storeString(key, defaultValue);
				language = defaultValue;
			}
		}

		if (!preferences.contains(BooleanSetting.IS_LANG_CHANGED_BY_USER.toString()))
		{
			setBooleanSetting(BooleanSetting.IS_LANG_CHANGED_BY_USER,false);
			langChangedByUser = false;
		}
		else
		{
			langChangedByUser = getBooleanSetting(BooleanSetting.IS_LANG_CHANGED_BY_USER);
		}

		if (!preferences.contains(IntSetting.MAX_LEVEL_REACHED.toString())){
			setIntSetting(IntSetting.MAX_LEVEL_REACHED, 1);
		}

		if (!preferences.contains(IntSetting.SENSITIVITY.toString())){
			setIntSetting(IntSetting.SENSITIVITY, 5);
		}

		if(!preferences.contains(BooleanSetting.VIBRATE.toString())){
			setBooleanSetting(BooleanSetting.VIBRATE,true);
			vibrateEnabled = true;
		}else{
			vibrateEnabled = getBooleanSetting(BooleanSetting.VIBRATE);
		}

		// Built last so it reads a store that already holds the defaults written above.
		preferenceStore = new PlayerData(preferences);
	}

	/**
	 * Flushing right after each put persists every single change immediately, at the cost of one
	 * write per call.
	 */
	private static void putIntPref(String key, int value){
		preferences.putInteger(key, value);
		preferences.flush();
	}

	public static void putStringPref(String key, String value){
		preferences.putString(key, value);
		preferences.flush();
	}

	private static void putBoolPref(String key, boolean value){
		preferences.putBoolean(key, value);
		preferences.flush();
	}

	public static boolean getBooleanSetting(BooleanSetting key){
		String keyString = key.toString();
		boolean value = false;

		// A missing key is written as false before false is returned, so a plain read also seeds
		// the default.
		if (preferences.contains(keyString)){
			value = preferences.getBoolean(keyString);
		}else{
			putBoolPref(keyString, false);
		}
		return value;
	}

	public static String capitalize(final String line) {
		// Upper-cases the first character and lower-cases the rest, so "hELLO" becomes "Hello".
		// line needs at least one character because charAt(0) is read.
		return String.valueOf(line.charAt(0)).toUpperCase() + line.substring(1).toLowerCase();
	}

	private static void storeString(String key, String value){
		preferences.putString(key, value);
		preferences.flush();
	}

	public static float multiplierPenalty = 0.1f;
	/**
	 * One third of 0.2, about 0.0667.
	 */
	public static float starBonusStep = 0.2f / 3.0f;
	public static float holdOffsetNormal = 0.15f;
	public static float holdOffsetHard = -0.05f;
	public static float fadeInDuration =0.5F;

	public static int peakDivisorEasy = 2;
	public static int peakDivisorNormal = 4;
	public static int peakDivisorHard = 5;
	public static int defaultG;
	public static float defaultH;
	public static int defaultI;
	public static int defaultJ;
	public static int defaultK;
	public static int defaultL;
	public static int defaultM;
	public static int defaultN;
	/**
	 * Derived from the enums below, giving 4 skins and 5 colors.
	 */
	public static int noteSkinCount = NoteSkin.values().length;
	public static int noteColorCount = NoteColor.values().length;
	public static int backgroundCount = 2;
	public static int missCount;

	public static enum NoteColor {
		RED(0), GREEN(1), BLUE(2), ORANGE(3), VIOLET(4);

		public final int index;

		/**
		 * For every constant, index equals its ordinal, from RED 0 through VIOLET 4.
		 */
		private NoteColor(int i) {
			this.index = i;
		}
	}

	public static enum NoteSkin {
		DEFAULT, STYLE, FLAMES,VRAY
	}


	public enum enumNoteSpecial {
		None,
		Drum,
		Splash,
		Fire,
		Explotion,
		Redoblante,
		Ray,
		SuperRay
	}

	public static float valueR,  musicVolume=0.55F,bannerHeight, sessionTime;
	public static int screenWidth, screenHeight;
	public static int perfectCount, greatCount, goodCount, badCount, hitPercent, maxCombo;
	public static float bonus, noteRadius;
	public static boolean debug, unlimitedPowerUps, showNoteIds, hasRate;

	public static SongInfo actualSong;


}
