/*
 * Keeps a static set of object pools for one game screen, one pool per kind of note or effect.
 * Callers obtain tap notes, hold notes, connect-dot images and effects by note type, then hand
 * them back through the matching free method. For tap and hold notes, the free methods map each
 * type to the same pool as the obtain methods. setScreen must run before play, because the pools
 * are built during class loading while the screen is still null. setScreen also clears every pool
 * before pointing the screen-reading pools at the new screen. PICK notes skip the pools and are
 * built fresh on each request.
 */
package com.gallenor.game.pool;

import com.gallenor.Config.NOTES;
import com.gallenor.GameAssets;
import com.gallenor.game.FallingNote;
import com.gallenor.game.HoldNote;
import com.gallenor.game.Note;
import com.gallenor.game.NoteImage;
import com.gallenor.game.PoolableNoteImage;
import com.gallenor.game.info.NoteInfo;
import com.gallenor.screens.GameScreen;

public final class NotePools {
	/**
	 * Screen given to PICK notes built outside the pools; in this class only setScreen assigns it.
	 */
	private static GameScreen screen;
	/**
	 * These pools are created while screen is still null, so they hold no screen until setScreen
	 * runs, and any pool whose newObject reads the screen needs that first.
	 */
	private static ScreenPool<PoolableNoteImage> redNotePool = new RedNotePool(screen);
	private static ScreenPool<PoolableNoteImage> greenNotePool = new GreenNotePool(screen);
	private static ScreenPool<PoolableNoteImage> blueNotePool = new BlueNotePool(screen);
	private static ScreenPool<PoolableNoteImage> violetNotePool = new VioletNotePool(screen);
	private static ScreenPool<PoolableNoteImage> orangeNotePool = new OrangeNotePool(screen);
	private static ScreenPool<Note> violetTapNotePool = new VioletTapNotePool(screen);
	private static ScreenPool<HoldNote> violetLongNotePool = new VioletLongNotePool(screen);

	private static ScreenPool<Note> starGoldNotePool = new StarGoldNotePool(screen);
	private static ScreenPool<Note> starVioletNotePool = new StarVioletNotePool(screen);
	public static ScreenPool<Note> starNotePool = new StarNotePool(screen);
	private static ScreenPool<Note> redTapNotePool = new RedTapNotePool(screen);
	private static ScreenPool<Note> blueTapNotePool = new BlueTapNotePool(screen);
	private static ScreenPool<Note> greenTapNotePool = new GreenTapNotePool(screen);
	
	private static ScreenPool<HoldNote> starLongNotePool = new StarLongNotePool(screen);
	private static ScreenPool<HoldNote> largeRedLongNotePool = new LargeRedLongNotePool(screen);
	private static ScreenPool<HoldNote> largeBlueLongNotePool = new LargeBlueLongNotePool(screen);
	private static ScreenPool<HoldNote> largeGreenLongNotePool = new LargeGreenLongNotePool(screen);
	
	private static ScreenPool<FallingNote> effectPool = new EffectPool(screen);
	private static ScreenPool<NoteImage> 	comboPool = new ComboPool(screen);
	private static ScreenPool<NoteImage > 	burstPool = new BurstPool(screen);
	private static ScreenPool<NoteImage > 	flagNotePool = new FlagNotePool(screen);
	private static ScreenPool<NoteImage > 	markerPool = new MarkerPool(screen);
	
	
	/**
	 * Maps only RED, GREEN, BLUE and VIOLET to their tap pools; any other type, the star kinds
	 * included, gives null.
	 */
	public static Note obtainTapNote(NOTES type) {
		Note note = null;
		switch(type) {
		case RED:
			note = NotePools.obtainRedTapNote();
			break;
		case GREEN:
			note = NotePools.obtainGreenTapNote();
			break;
		case BLUE:
			note = NotePools.obtainBlueTapNote();
			break;
		case VIOLET:
			note = NotePools.obtainVioletTapNote();
			break;
		default:
			break;
		}
		return note;
	}
	/**
	 * libGDX Pool.clear drops the freed objects that wait for reuse, so later obtains build fresh
	 * ones with the current screen and mode; objects still in play are untouched.
	 */
	public static void clearAll() {
		starNotePool.clear();
		redTapNotePool.clear();
		blueTapNotePool.clear();
		greenTapNotePool.clear();
		violetTapNotePool.clear();
		starGoldNotePool.clear();
		starVioletNotePool.clear();
		starLongNotePool.clear();
		largeBlueLongNotePool.clear();
		largeGreenLongNotePool.clear();
		largeRedLongNotePool.clear();
		violetLongNotePool.clear();
		effectPool.clear();
		comboPool.clear();
		burstPool.clear();
		markerPool.clear();
		flagNotePool.clear();
		redNotePool.clear();
		greenNotePool.clear();
		blueNotePool.clear();
		violetNotePool.clear();
		orangeNotePool.clear();

		
	}
	/**
	 * Only the five connect-dot colours are handled; any other type does nothing, and the image is
	 * not kept for reuse. obtainBasicNote serves STAR from the orange pool, so such an image comes
	 * back here under ORANGE.
	 */
	public static void freeNote(NOTES type,PoolableNoteImage note) {
		switch(type) {
		case RED:
			redNotePool.free(note);
			break;
		case GREEN:
			greenNotePool.free(note);
			break;
		case BLUE:
			blueNotePool.free(note);
			break;
		case ORANGE:
			orangeNotePool.free(note);
			break;
		case VIOLET:
			violetNotePool.free(note);
			break;
		default:
			break;
		}
	}
	public static void freeSpark(FallingNote spark) {
		effectPool.free(spark);
	}
	/**
	 * Uses the same type-to-pool mapping as obtainLongNote, so GREEN and LARGEGREEN both return to
	 * the large green pool. PICK hold notes are built outside the pools; they fall to default and
	 * are dropped.
	 */
	public static void freeLongNote(HoldNote note) {
		switch(note.info.getType()) {
		
		case RED:
		case LARGERED:
			largeRedLongNotePool.free(note);
			break;
		case GREEN:
		case LARGEGREEN:
			largeGreenLongNotePool.free(note);
			break;
		case BLUE:
		case LARGEBLUE:
			largeBlueLongNotePool.free(note);
			break;
		case VIOLET:
			violetLongNotePool.free(note);
			break;
		case STAR:
			starLongNotePool.free(note);
			break;
		default:
			break;
		}
	}
	public static void freeEffect(NoteImage effect) {
		comboPool.free(effect);
	}
	/**
	 * Clearing first throws away idle notes built for the previous screen, whose sprite and
	 * consumed flag came from that screen's orange mode. The five connect-dot pools keep their
	 * null screen, because their newObject never reads it.
	 */
	public static void setScreen(GameScreen screen) {
		NotePools.clearAll();
		starNotePool.screen = screen;
		redTapNotePool.screen = screen;
		blueTapNotePool.screen = screen;
		greenTapNotePool.screen = screen;
		violetTapNotePool.screen = screen;
		starVioletNotePool.screen = screen;
		starGoldNotePool.screen = screen;
		starLongNotePool.screen = screen;
		largeBlueLongNotePool.screen = screen;
		largeGreenLongNotePool.screen = screen;
		largeRedLongNotePool.screen = screen;
		violetLongNotePool.screen = screen;
		effectPool.screen = screen;
		comboPool.screen = screen;
		markerPool.screen = screen;
		burstPool.screen = screen;
		flagNotePool.screen = screen;
		NotePools.screen = screen;
	}
	/**
	 * Switches on the note's own type field rather than on a NoteInfo; PICK and any unlisted type
	 * are dropped instead of pooled.
	 */
	public static void freeTapNote(Note note) {
		
		switch(note.type) {
		case RED:
			redTapNotePool.free(note);
			break;
		case GREEN:
			greenTapNotePool.free(note);
			break;
		case BLUE:
			blueTapNotePool.free(note);
			break;
		case VIOLET:
			violetTapNotePool.free(note);
			break;
		case STAR:
			starNotePool.free(note);
			break;
		case STARGOLD:
			starGoldNotePool.free(note);
			break;
		case STARVIOLET:
			starVioletNotePool.free(note);
			break;
		default:
			break;
		}
	}
	/**
	 * Returns null for any type without a connect-dot pool; obtainNote relies on that null to try
	 * its fallback type.
	 */
	private static PoolableNoteImage obtainBasicNote(NOTES type) {
		PoolableNoteImage note = null;
		switch(type) {
		case RED:
			note = redNotePool.obtain();
			break;
		case GREEN:
			note = greenNotePool.obtain();
			break;
		case BLUE:
			note = blueNotePool.obtain();
			break;
		case ORANGE:
		// STAR shares the orange pool, so a star yields an orange connect-dot image.
		case STAR:
			note = orangeNotePool.obtain();
			break;
		case VIOLET:
			note = violetNotePool.obtain();
			break;
		default:
			break;
		}
		return note;
	}
	private static Note obtainRedTapNote() {
		return redTapNotePool.obtain();
	}
	
	/**
	 * Unlike obtainTapNote, this also covers the three star kinds and PICK. For example, a
	 * STARGOLD info draws from starGoldNotePool, whose new notes use the STARGOLD sprite unless
	 * orange mode is on. Unlisted types give null.
	 */
	public static Note obtainTapNoteFor(NoteInfo info) {
		NOTES type = info.getType();
		Note note = null;
		switch(type) {
		case RED:
			note = NotePools.obtainRedTapNote();
			break;
		case GREEN:
			note = NotePools.obtainGreenTapNote();
			break;
		case BLUE:
			note = NotePools.obtainBlueTapNote();
			break;
		case VIOLET:
			note = NotePools.obtainVioletTapNote();
			break;
		case STAR:
			note = starNotePool.obtain();
			break;
		case STARGOLD:
			note = starGoldNotePool.obtain();
			break;
		case STARVIOLET:
			note = starVioletNotePool.obtain();
			break;
		case PICK:
			// Not pooled: each call builds a new note with the screen stored by setScreen.
			note = new Note(GameAssets.noteSprites[NOTES.PICK.ordinal()],screen);
			break;
		default:
			break;
		}
		return note;
	}
	
	public static void freeBurst(NoteImage burst) {
		burstPool.free(burst);
	}
	
	/**
	 * Each colour has one hold pool shared by its normal and large variants, so RED and LARGERED
	 * both get a note drawn with the LARGERED sprite, or the orange one in orange mode. Unlisted
	 * types give null.
	 */
	public static HoldNote obtainLongNote(NoteInfo info) {
		NOTES type = info.getType();
		HoldNote note = null;
		switch(type) {
		
		case RED:
		case LARGERED:
			note = largeRedLongNotePool.obtain();
			break;
		case GREEN:
		case LARGEGREEN:
			note = largeGreenLongNotePool.obtain();
			break;
		case BLUE:
		case LARGEBLUE:
			note = largeBlueLongNotePool.obtain();
			break;
		case VIOLET:
			note = violetLongNotePool.obtain();
			break;
		case STAR:
			note = starLongNotePool.obtain();
			break;
		case PICK:
			note = new HoldNote(GameAssets.noteSprites[NOTES.PICK.ordinal()],screen);
			break;
		default:
			break;
		}
		return note;
	}

	private static Note obtainBlueTapNote() {
		return blueTapNotePool.obtain();
	}
	
	public static void freeFlag(NoteImage flag) {
		flagNotePool.free(flag);
	}
	private static Note obtainGreenTapNote() {
		return greenTapNotePool.obtain();
	}
	public static void freeMarker(NoteImage marker) {
		markerPool.free(marker);
	}
	private static Note obtainVioletTapNote() {
		return violetTapNotePool.obtain();
	}
	/**
	 * Tries the info's type first; when that gives null, as for a type with no connect-dot pool,
	 * it retries with what getStringType returns.
	 */
	public static PoolableNoteImage obtainNote(NoteInfo data) {
		NOTES type = data.getType();
		PoolableNoteImage note = obtainBasicNote(type);
		if (note != null) {
			return note;
		} else {
			return obtainBasicNote(data.getStringType());
		}
	}
}
