/*
 * Walks the main menu, mode selection, difficulty choice, track list, side panel and loading tips
 * under Robolectric, as a player would. Each test starts from the menu and moves through screens
 * by tapping actors found by listener class or name, or by pressing Android keys, and waits for
 * MyGame.instance.actualScreen to change. Checks read the preference store, the raw preferences,
 * the activity's views and the log tags that stand in for outside services.
 */
package com.gallenor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;
import com.gallenor.Config;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.hud.BarTextButton;
import com.gallenor.game.hud.HudPanel;
import com.gallenor.game.hud.ProgressBar;
import com.gallenor.game.hud.SongEntry;
import com.gallenor.game.hud.StarSongItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Main menu, mode select, difficulty, track list, the side panel and tips (jobs 1-4, 16, 22). */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	@Rule
	public final GameHost host = new GameHost();

	private boolean at(Screens screen) {
		// Waits up to 30000 frames for the screen.
		return host.framesUntil(() -> MyGame.instance.actualScreen == screen, 30000);
	}

	private void toModeSelect() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU, 60000));
		host.tapWhenReady(NextScreenClickListener.class);
		assertTrue(at(Screens.MODE_SELECTION));
	}

	private String barText(BarTextButton button) {
		// The completion text is the label inside the progress bar inside the difficulty button.
		Actor bar = host.find(a -> a instanceof ProgressBar && a.isDescendantOf(button));
		return ((Label) host.find(a -> a instanceof Label && a.isDescendantOf(bar))).getText().toString();
	}

	@Test
	public void mainMenuPlaysShowsMoreGamesAndPlusOneAndExitsSaving() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU, 60000));
		// The plus-one button is shown on the main menu and hidden again once mode selection
		// opens.
		assertEquals(View.VISIBLE, host.activity._mPlusOneMediumButton.getVisibility());
		host.tapWhenReady(MoreGamesClickListener.class);
		// More Games shows up only as an "OnMoreGames" entry on the ads log tag.
		assertTrue(host.framesUntil(() -> ShadowLog.getLogsForTag("BxAds").stream().anyMatch(l -> l.msg.equals("OnMoreGames")), 5000));
		host.tapWhenReady(NextScreenClickListener.class);
		assertTrue(at(Screens.MODE_SELECTION));
		assertEquals(View.INVISIBLE, host.activity._mPlusOneMediumButton.getVisibility());
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(at(Screens.MENU));
		// A pick is added just before leaving, so the check below shows the store is saved on
		// exit.
		Config.preferenceStore.addPick(1);
		host.key(KeyEvent.KEYCODE_BACK);
		// Back on the main menu saves the picks to the preferences and finishes the activity.
		assertEquals(Config.preferenceStore.getPicks(), Config.preferences.getInteger(Config.IntSetting.PICKS.name()));
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void modeSelectLeadsToCharacterOrMapToDifficultyAndToPhoneSongs() {
		Config.preferenceStore.setSelectedCharacter(null);
		toModeSelect();
		host.tapWhenReady(CareerClickListener.class);
		assertTrue(at(Screens.CHARACTER_SELECTION));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(at(Screens.MODE_SELECTION));
		// Once a character is stored, Career opens the map instead of character selection.
		Config.preferenceStore.setSelectedCharacter(Config.Gender.GIRL);
		host.tapWhenReady(CareerClickListener.class);
		assertTrue(at(Screens.MAP));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(at(Screens.MODE_SELECTION));
		host.tapWhenReady(ClassicClickListener.class);
		assertTrue(at(Screens.DIFFICULTY_SELECT_CLASSIC));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(at(Screens.MODE_SELECTION));
		host.tapWhenReady(LocalMusicListener.class);
		assertTrue(at(Screens.LOCAL_MUSIC_SELECTION));
	}

	@Test
	public void eachDifficultyIsKeptAndGoesOnAndTheBarsShowCompletion() {
		// Waits for the phone song list as well, because the test adds a song to it.
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU && Config.preferenceStore.getPhoneSongs() != null, 60000));
		List<SongInfo> songs = Config.preferenceStore.getClassicSongs();
		SongInfo song = songs.get(songs.size() - 1);
		// Stars on the last classic song make the easy bar differ from 0%.
		song.starsModeEasy = 3;
		song.scoreModeEasy = 1;
		song.starsModeMedium = 2;
		song.scoreModeMedium = 1;
		SongInfo phoneSong = new SongInfo();
		// The phone song points at the test MP3 by absolute path so the game can load it from
		// disk.
		phoneSong.id = Config.SONGS.SELECTEDSONG;
		phoneSong.name = phoneSong.code = "clicks";
		phoneSong.path = new File("src/test/resources/clicks.mp3").getAbsolutePath();
		Config.preferenceStore.getPhoneSongs().add(phoneSong);
		toModeSelect();
		host.tapWhenReady(ClassicClickListener.class);
		assertTrue(at(Screens.DIFFICULTY_SELECT_CLASSIC));
		DifficultyScreen screen = (DifficultyScreen) MyGame.instance.refToScreenActual;
		assertNotEquals("0%", barText(screen.easyButton));
		// Each bar shows completion × 100 cut to a whole number: 0.338 shows as 33%.
		assertEquals((int) (Config.preferenceStore.getEasyCompletion() * 100) + "%", barText(screen.easyButton));
		assertEquals((int) (Config.preferenceStore.getNormalCompletion() * 100) + "%", barText(screen.normalButton));
		assertEquals((int) (Config.preferenceStore.getProfessionalCompletion() * 100) + "%", barText(screen.hardButton));
		assertEquals((int) (Config.preferenceStore.getLegendCompletion() * 100) + "%", barText(screen.legendButton));
		// The bar takes its frame's size.
		Actor bar = host.find(a -> a instanceof ProgressBar && a.isDescendantOf(screen.easyButton));
		assertEquals(GameAssets.difficultyBarBgSprite.getWidth(), bar.getWidth(), 0);
		assertEquals(GameAssets.difficultyBarBgSprite.getHeight(), bar.getHeight(), 0);
		List<Class<? extends EventListener>> buttons = List.of(EasyClickListener.class, NormalClickListener.class,
				HardClickListener.class, LegendDifficultyClickListener.class);
		// The button list follows the enum's order, so tap i must choose the i-th value of
		// enumDifficultySettings.
		for (int i = 0; i < buttons.size(); i++) {
			host.tapWhenReady(buttons.get(i));
			assertTrue(at(Screens.MUSIC_SELECT));
			Config.enumDifficultySettings chosen = Config.enumDifficultySettings.values()[i];
			assertEquals(chosen, MyGame.getDifficultySetting().getDifficulty());
			// Saving the preferences keeps the choice for the next start.
			Config.preferenceStore.save();
			assertEquals(chosen.name(), Config.preferences.getString(Config.StringSetting.DIFFICULTY.name()));
			host.key(KeyEvent.KEYCODE_BACK);
			assertTrue(at(Screens.MODE_SELECTION));
			host.tapWhenReady(ClassicClickListener.class);
			assertTrue(at(Screens.DIFFICULTY_SELECT_CLASSIC));
		}
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(at(Screens.MODE_SELECTION));
		host.tapWhenReady(LocalMusicListener.class);
		assertTrue(at(Screens.LOCAL_MUSIC_SELECTION));
		// The phone song is found by identity among the list rows.
		host.tapWhenReady(a -> a instanceof SongEntry && ((SongEntry) a).getSong() == phoneSong);
		assertTrue(at(Screens.DIFFICULTY_SELECT_FROM_PHONE));
		// A phone song goes from its difficulty choice straight to the game, without a track list.
		host.tapWhenReady(HardClickListener.class);
		assertTrue(at(Screens.GAME));
		assertEquals(Config.enumDifficultySettings.HARD, MyGame.getDifficultySetting().getDifficulty());
	}

	@Test
	public void aTrackStartsTheGameWithThatSongAfterATip() {
		toModeSelect();
		host.tapWhenReady(ClassicClickListener.class);
		host.tapWhenReady(EasyClickListener.class);
		assertTrue(at(Screens.MUSIC_SELECT));
		@SuppressWarnings("unchecked")
		ArrayList<String> tips = new Json().fromJson(ArrayList.class, Gdx.files.internal(GameAssets.tipsPath));
		// The expected tip is read before the tap, from the index the store holds as the last tip.
		String tip = tips.get(Config.preferenceStore.getLastTip());
		StarSongItem row = (StarSongItem) host.tapWhenReady(a -> a instanceof StarSongItem);
		// The loading screen is current as soon as the row is tapped; the tip must then appear
		// before the game starts.
		assertEquals(Screens.LOADING, MyGame.instance.actualScreen);
		assertTrue(host.framesUntil(() -> host.label(tip) != null, 10000));
		assertTrue(at(Screens.GAME));
		assertEquals(row.getSong(), Config.actualSong);
		// The chosen song has been loaded through the shared asset manager by its path.
		assertTrue(GameAssets.assetManager.isLoaded(row.getSong().path));

		// The menu's effects loaded beside the game's and let go again: the bubbles both share stay.
		GameAssets.effectManager.loadMenuEffects();
		GameAssets.assetManager.finishLoading();
		GameAssets.effectManager.unloadMenuEffects();
		// Looking the bubbles up after the unload is the check.
		GameAssets.effectManager.getEffect(EffectManager.menuBubblesPath);
	}

	@Test
	public void likeAndDislikeOnAClassicRowThankThePlayer() {
		toModeSelect();
		host.tapWhenReady(ClassicClickListener.class);
		host.tapWhenReady(NormalClickListener.class);
		assertTrue(at(Screens.MUSIC_SELECT));
		String thanks = MyGame.instance.langMan.getString("msgTanksForVoting");
		for (String button : new String[] {"LikeSongListener", "SongDislikeListener"}) {
			// Each vote is checked against a fresh toast, so the latest toast comes from this tap.
			ShadowToast.reset();
			host.tapWhenReady(button);
			assertEquals(thanks, ShadowToast.getTextOfLatestToast());
			// Voting keeps the player on the track list.
			assertEquals(Screens.MUSIC_SELECT, MyGame.instance.actualScreen);
		}
	}

	private HudPanel openMenu() {
		host.tapWhenReady("TogglePanelListener");
		HudPanel hud = host.find(HudPanel.class);
		assertTrue(hud.isMenuShown());
		return hud;
	}

	@Test
	public void sidePanelOpensShopSettingsStatsAndMapAndBackReturns() {
		Config.preferenceStore.setSelectedCharacter(Config.Gender.BOY);
		toModeSelect();
		host.tapWhenReady(CareerClickListener.class);
		assertTrue(at(Screens.MAP));
		host.tapWhenReady("OpenShopListener");
		assertTrue(at(Screens.SHOP));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(at(Screens.MAP));
		HudPanel hud = openMenu();
		host.tapWhenReady("MenuCloseListener");
		assertTrue(host.framesUntil(() -> !hud.isMenuShown(), 5000));
		openMenu();
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.framesUntil(() -> !hud.isMenuShown(), 5000));
		// Closing the panel, by its close button or by Back, leaves the map current.
		assertEquals(Screens.MAP, MyGame.instance.actualScreen);
		String[] items = {"SettingsButtonListener", "CareerButtonListener", "ShopButtonListener"};
		// Parallel to items: the i-th panel entry must open the i-th screen, and Back must return
		// to the map.
		Screens[] opens = {Screens.SETTINGS, Screens.MY_CAREER, Screens.SHOP};
		for (int i = 0; i < items.length; i++) {
			openMenu();
			host.tapWhenReady(items[i]);
			assertTrue(at(opens[i]));
			host.key(KeyEvent.KEYCODE_BACK);
			assertTrue(at(Screens.MAP));
		}
		openMenu();
		host.tapWhenReady("CareerButtonListener");
		assertTrue(at(Screens.MY_CAREER));
		openMenu();
		host.tapWhenReady("MapButtonListener");
		assertTrue(at(Screens.MAP));
		host.key(KeyEvent.KEYCODE_BACK);
		// Back returns to the screen the map was opened from, here the career stats, not always
		// the map.
		assertTrue(at(Screens.MY_CAREER));
	}
}
