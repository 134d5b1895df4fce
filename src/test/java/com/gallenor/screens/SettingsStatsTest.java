/*
 * Robolectric tests that use the GameHost rule to check the settings screen and the career stats
 * screen. openSettings goes from the menu through the mode selection panel and returns the shown
 * SettingsScreen, so its check boxes and selector can be tapped directly. The tests check that
 * sound, vibration and graphics settings survive a restart, and that resetting the career waits
 * for confirmation and keeps picks. They also check that leaving the offset screen keeps the
 * shared background texture, and that the stats screen shows career values, including play time
 * gathered in a short match.
 */
package com.gallenor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;
import com.gallenor.PlayerData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings (job 18) and career stats (job 19). */
@RunWith(RobolectricTestRunner.class)
public class SettingsStatsTest {
	@Rule
	public final GameHost host = new GameHost();

	/**
	 * Listeners given as strings are matched by class name; the cast fails unless the shown screen
	 * is a SettingsScreen.
	 */
	private SettingsScreen openSettings() {
		host.tapWhenReady(NextScreenClickListener.class);
		host.tapWhenReady("TogglePanelListener");
		host.tapWhenReady("SettingsButtonListener");
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.SETTINGS, 10000));
		return (SettingsScreen) MyGame.instance.refToScreenActual;
	}

	private void menu() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU, 60000));
	}

	@Test
	public void musicVibrationAndQualityAreKeptAfterARestart() {
		menu();
		SettingsScreen settings = openSettings();
		assertTrue(GameAssets.menuMusic.isPlaying());
		// The first tap waits until the check box is ready; the later taps act at once on the same
		// screen.
		host.tapWhenReady(a -> a == settings.musicCheckBox);
		assertFalse(GameAssets.menuMusic.isPlaying());
		host.tap(settings.vibrateCheckBox);
		assertFalse(Config.vibrateEnabled);
		// tapAt taps at a fraction along the selector: 0.1 picks LOW, 0.5 MEDIUM and 0.9 HIGH.
		// HIGH is checked only after the restart.
		host.tapAt(settings.graphicsSelector, 0.1f);
		assertEquals(Config.GraphicsQuality.LOW, Config.graphicsQuality);
		host.tapAt(settings.graphicsSelector, 0.5f);
		assertEquals(Config.GraphicsQuality.MEDIUM, Config.graphicsQuality);
		host.tapAt(settings.graphicsSelector, 0.9f);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MODE_SELECTION, 10000));
		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_BACK);
		// The restart and thirty frames come before the checks, so each setting must still hold
		// once the menu has run again.
		host.restart();
		menu();
		host.frames(30);
		assertFalse(Config.preferenceStore.isSoundEnabled());
		assertFalse(GameAssets.menuMusic.isPlaying());
		assertFalse(Config.vibrateEnabled);
		assertEquals(Config.GraphicsQuality.HIGH, Config.graphicsQuality);
	}

	@Test
	public void resetCareerAsksFirstThenKeepsOnlyThePicks() {
		menu();
		PlayerData player = Config.preferenceStore;
		player.setSelectedCharacter(Config.Gender.GIRL);
		player.addLevels(3);
		player.addPick(1);
		// Picks are read after adding, so they can be compared once the career is reset.
		int picks = player.getPicks();
		openSettings();
		host.tapWhenReady(ResetCareerListener.class);
		// Nothing is reset until the accept button of the question is tapped.
		assertEquals(Config.Gender.GIRL, player.getSelectedCharacter());
		host.tapWhenReady(a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(MyGame.instance.langMan.getString("btnAccept")));
		assertEquals(null, player.getSelectedCharacter());
		// After the reset the career level is back to 1, while picks are unchanged.
		assertEquals(1, player.getCareerLevel());
		assertEquals(picks, player.getPicks());
	}

	@Test
	public void backFromTheOffsetScreenKeepsTheSharedBackground() {
		menu();
		// Goes straight to the offset screen; its Back button must lead to settings.
		MyGame.instance.setActualScreen(Screens.ADJ_MUSIC_OFFSET);
		host.tapWhenReady(BackClickListener.class);
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.SETTINGS, 10000));
		// libGDX sets a texture's handle to 0 when it is disposed, so a non-zero handle means the
		// background is still loaded.
		assertNotEquals(0, GameAssets.commonBgTexture.getTextureObjectHandle());
	}

	@Test
	public void statsShowTheCareerAndItsTimeGrowsWithPlay() {
		menu();
		PlayerData player = Config.preferenceStore;
		player.setSelectedCharacter(Config.Gender.BOY);
		assertEquals(0, player.getModePlaytime(Config.GAMEMODE.CAREER));
		host.tapWhenReady(NextScreenClickListener.class);
		host.tapWhenReady(CareerClickListener.class);
		host.tapWhenReady("LocationClickListener");
		host.tapWhenReady("StartGameListener");
		assertTrue(host.framesUntil(() -> MyGame.instance.refToScreenActual instanceof GameScreen && MyGame.instance.refToActualMusic.isPlaying(), 20000));
		// The match runs for 1.2 s of wall-clock time, so at least one whole second is counted.
		long end = System.currentTimeMillis() + 1200;
		host.framesUntil(() -> System.currentTimeMillis() > end, 5000);
		MyGame.instance.refToActualMusic.stop();
		host.tapWhenReady("MapListener");
		host.tapWhenReady("TogglePanelListener");
		host.tapWhenReady("CareerButtonListener");
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MY_CAREER, 10000));
		long seconds = player.getModePlaytime(Config.GAMEMODE.CAREER);
		assertTrue(seconds >= 1);
		// Expected labels include the greeting with the player name and the completion as a
		// percentage, for example 0.25 gives "25 %". Play time is shown with its first two fields
		// fixed at zero, for example 1 s gives "00: 00: 01", which holds only while the time stays
		// under a minute.
		String[] shown = {MyGame.instance.langMan.getString("hi") + ", " + player.getPlayerName() + "!", "2",
				player.getCareerTotalScore() + "", (int) (player.getCareerCompletion() * 100) + " %",
				String.format("00: 00: %02d", seconds), "1", "0"};
		// Each text doubles as the assert message, naming the label that is missing.
		for (String text : shown) assertNotNull(text, host.label(text));
	}
}
