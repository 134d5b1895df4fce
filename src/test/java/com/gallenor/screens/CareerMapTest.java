/*
 * Shared navigation helpers for the Robolectric screen tests and tests of the career map. on
 * matches an actor's listeners by their simple class name, waitFor runs frames until a given
 * screen is current, and openMap reaches the map from the main menu. winLevel plays one map
 * location through to the results screen and back. The tests check the map against the
 * per-location states kept in Config.preferenceStore, the counters of wins, level and completion,
 * and the pick balance that power-ups are paid from.
 */
package com.gallenor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.PlayerData;
import com.gallenor.game.data.map.LocationMapUserData;
import com.gallenor.game.data.shop.ShopDataLoader;
import com.gallenor.game.data.shop.ShopItem;
import com.gallenor.game.data.shop.ShopItemConsumable;
import com.gallenor.game.hud.MapDetailTable;
import com.gallenor.game.results.ResultsTest;
import com.gallenor.shop.ShopManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The World Tour map of the career: its locations, popup, power-up purchases and the levels it opens. */
@RunWith(RobolectricTestRunner.class)
public class CareerMapTest {
	@Rule
	public final GameHost host = new GameHost();

	public static MyGame.Screens screen() {
		return MyGame.instance.actualScreen;
	}

	public static boolean on(Actor actor, String listener) {
		// Compares simple class names, so different listener classes that share a name would both
		// match.
		for (EventListener l : actor.getListeners()) if (l.getClass().getSimpleName().equals(listener)) return true;
		return false;
	}

	public static void waitFor(GameHost host, MyGame.Screens screen) {
		// Fails with the screen's name when it is not reached within 20000 frames of waiting.
		assertTrue("no " + screen, host.framesUntil(() -> MyGame.instance.actualScreen == screen, 20000));
	}

	/** Menu, Play, Career with a character chosen: the map. */
	public static void openMap(GameHost host) {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU, 60000));
		host.tapWhenReady("NextScreenClickListener");
		waitFor(host, MyGame.Screens.MODE_SELECTION);
		// A character is set before Career is tapped, so Career goes straight to the map instead
		// of character selection.
		Config.preferenceStore.setSelectedCharacter(Config.Gender.BOY);
		host.tapWhenReady("CareerClickListener");
		waitFor(host, MyGame.Screens.MAP);
	}

	/** The map's button for the location at this place of the data (null when there is none). */
	static Actor location(GameHost host, float x, float y) {
		// Positions are compared exactly, so callers must give the coordinates the map data uses.
		return host.find(a -> on(a, "LocationClickListener") && a.getX() == x && a.getY() == y);
	}

	static Map.locationStates state(String level) {
		// Null when no stored location has that level code.
		for (LocationMapUserData l : Config.preferenceStore.getUserLocations()) if (l.getLevelCode().equals(level)) return l.getState();
		return null;
	}

	/** Plays the level at (x, y) from the map until a note is hit (when asked) and the song stops; back to the map. */
	static void winLevel(GameHost host, float x, float y, boolean hit) {
		host.tap(location(host, x, y));
		host.tapWhenReady("StartGameListener");
		// Waits for the game screen and its music together, since stopping the music is what ends
		// the level below.
		assertTrue(host.framesUntil(() -> screen() == MyGame.Screens.GAME && MyGame.instance.refToActualMusic.isPlaying(), 20000));
		// With hit set, frames run until a tap has raised the combo above zero, so the match earns
		// a score.
		if (hit) assertTrue(host.framesUntil(() -> ResultsTest.hitNotes(host, false) && ResultsTest.track().combo > 0, 20000));
		// Stopping the song ends the level as if it had played out, which leads to the results
		// screen.
		MyGame.instance.refToActualMusic.stop();
		waitFor(host, MyGame.Screens.LEVELCOMPLETED);
		host.tapWhenReady("MapListener");
		waitFor(host, MyGame.Screens.MAP);
	}

	@Test
	public void locationOpensItsPopupAndPlaysItsLevel() {
		openMap(host);
		// At the start only one location can be tapped on the map.
		assertEquals(1, host.actors().stream().filter(a -> on(a, "LocationClickListener")).count());
		Actor harbour = location(host, 60, 330);
		host.tap(harbour);
		MapDetailTable popup = host.find(MapDetailTable.class);
		assertNotNull(host.label("Open Road"));
		assertNotNull(host.label("Harbour"));
		// Exactly one image inside the popup uses the guitar difficulty sprite.
		assertEquals(1, host.actors().stream().filter(a -> a.isDescendantOf(popup) && a instanceof Image && ((Image) a).getDrawable()
				instanceof TextureRegionDrawable && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == GameAssets.difficultyGuitarIcoSprite).count());
		assertTrue(host.find(a -> on(a, "BuySlowdownListener")) != null && host.find(a -> on(a, "BuyExplosionListener")) != null);

		// Tapping the "World Tour" label closes the popup without starting the level.
		host.tap(host.label("World Tour"));
		assertTrue(host.framesUntil(() -> host.find(MapDetailTable.class) == null, 5000));
		// Opening and closing the popup leaves the level ENABLED.
		assertEquals(Map.locationStates.ENABLED, state("C1"));

		host.tap(harbour);
		host.tapWhenReady("StartGameListener");
		waitFor(host, MyGame.Screens.GAME);
		assertEquals("C1", Config.actualSong.code);
		assertEquals(Config.GAMEMODE.CAREER, Config.preferenceStore.getMode());
		assertEquals(Config.enumDifficultySettings.EASY, MyGame.getDifficultySetting().getDifficulty());
	}

	static boolean careerDone() {
		// True once the career-complete unlock has been logged on the "Games" tag.
		return ShadowLog.getLogsForTag("Games").stream().anyMatch(l -> l.msg.equals("unlock CgkIi_v9qNkQEAIQEA"));
	}

	@Test
	public void winsOpenTheLevelsThatDependOnThemUntilTheTourIsDone() {
		PlayerData player = Config.preferenceStore;
		openMap(host);
		winLevel(host, 60, 330, true);
		// A won level is DISABLED and its button leaves the map, while the level that depends on
		// it becomes NEW with a button at (200, 200).
		assertEquals(Map.locationStates.DISABLED, state("C1"));
		assertEquals(Map.locationStates.NEW, state("C2"));
		assertNull(location(host, 60, 330));
		assertNotNull(location(host, 200, 200));
		assertEquals(1, player.getCareerWins());
		assertEquals(2, player.getCareerLevel());
		// One of three levels won gives completion 1/3; the level counter moves to 2.
		assertEquals(1 / 3f, player.getCareerCompletion(), 1e-6);
		assertTrue(player.getLastSongScore() > 0);
		// After a single win the career total equals that one song's score.
		assertEquals(player.getLastSongScore(), player.getCareerTotalScore());

		winLevel(host, 200, 200, false);
		// The career is done, and its achievement unlocked, with the last level alone.
		assertFalse(careerDone());
		winLevel(host, 330, 80, false);
		assertTrue(careerDone());
		assertEquals(3, player.getCareerWins());
		// The finished message is looked up through the language manager, so the check holds in
		// any language; accepting it leads back to mode selection.
		assertNotNull(host.label(MyGame.instance.langMan.getString("msgCareerFinished")));
		host.tapWhenReady("AcceptListener");
		waitFor(host, MyGame.Screens.MODE_SELECTION);
	}

	@Test
	public void powerUpsAreBoughtWithPicksOnTheMap() {
		openMap(host);
		// Three picks to start with: the slowdown costs two, which leaves one, and one is not
		// enough for the explosion.
		for (int i = 0; i < 3; i++) Config.preferenceStore.addPick(1);
		host.tap(location(host, 60, 330));
		Button snail = (Button) host.tapWhenReady("BuySlowdownListener");
		host.tapWhenReady("AcceptListener");
		assertEquals(1, Config.preferenceStore.getPicks());
		// The slowdown button stays disabled once it has been bought.
		assertTrue(snail.isDisabled());
		// The shop data is loaded afresh, so the bought quantity must have been written out, not
		// merely held in memory.
		ShopDataLoader file = new ShopDataLoader();
		file.load();
		for (ShopItem item : file.getShopItems()) if (item.name.equals("Slowdown")) assertEquals(1, ((ShopItemConsumable) item).quantity);

		host.tapWhenReady("BuyExplosionListener");
		// A refused purchase shows the can't-buy message and changes neither the pick balance nor
		// the explosion count.
		assertNotNull(host.label(MyGame.instance.langMan.getString("cantBuyMsg")));
		assertEquals(1, Config.preferenceStore.getPicks());
		assertEquals(0, ShopManager.getInstance().getExplosionItem().quantity);
	}
}
