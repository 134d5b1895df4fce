/*
 * Checks the three ways into a match's pause and the way back out through a count-in, then the
 * pause panel's replay and menu buttons. Each test enters classic song C1 through
 * PlayJobsTest.start and pauses with the HUD actor that has a ScreenClickListener.
 */
package com.gallenor.game;

import static com.gallenor.game.PlayJobsTest.onHud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.gallenor.Config;
import com.gallenor.GameHost;
import com.gallenor.screens.CareerMapTest;
import com.gallenor.MyGame;
import com.gallenor.screens.GameScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pausing a match by its button, Back or leaving the app; the count-in back; the panel's menu and replay. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Rule
	public final GameHost host = new GameHost();

	private void assertStill(GameScreen game) {
		assertTrue(game.paused);
		assertTrue(game.controller.pauseShade.isVisible());
		assertFalse(MyGame.instance.refToActualMusic.isPlaying());
		// Needs at least one live note; that note's height and the song time must not change over
		// about 300 ms of frames.
		Note note = game.noteTrack.activeNotes.first();
		float y = note.getY(), time = game.noteTrack.songTime;
		// A condition that never holds just draws frames for the whole 300 ms.
		host.framesUntil(() -> false, 300);
		assertEquals(y, note.getY(), 0);
		assertEquals(time, game.noteTrack.songTime, 0);
	}

	private void assertCountedBackIn(GameScreen game) {
		long start = System.currentTimeMillis();
		// Right after resuming, the match is still paused and shows the count-in image.
		assertTrue(game.paused);
		assertTrue(game.controller.flashImage.isVisible());
		assertTrue(host.framesUntil(() -> !game.paused, 6000));
		// The count-in must take over 2 s but end within 6 s, after which the music plays and the
		// song time moves on within 3 s.
		assertTrue(System.currentTimeMillis() - start > 2000);
		float time = game.noteTrack.songTime;
		assertTrue(host.framesUntil(() -> MyGame.instance.refToActualMusic.isPlaying() && game.noteTrack.songTime > time, 3000));
	}

	@Test
	public void buttonBackAndLeavingTheAppPauseUntilACountIn() {
		GameScreen game = PlayJobsTest.start(host, "C1", Config.GAMEMODE.CLASSIC);
		assertTrue(host.framesUntil(() -> MyGame.instance.refToActualMusic.isPlaying() && game.noteTrack.activeNotes.size > 0, 10000));

		host.tap(onHud(game, ScreenClickListener.class));
		assertStill(game);
		// While paused, Back resumes through the count-in; while playing, Back pauses.
		host.key(KeyEvent.KEYCODE_BACK);
		assertCountedBackIn(game);

		host.key(KeyEvent.KEYCODE_BACK);
		assertStill(game);
		host.key(KeyEvent.KEYCODE_BACK);
		assertCountedBackIn(game);

		// Leaving the app pauses like the button does, and coming back counts in.
		host.background();
		assertStill(game);
		host.foreground();
		assertCountedBackIn(game);
	}

	@Test
	public void thePanelReplaysTheSongOrLeavesToTheTrackList() {
		GameScreen game = PlayJobsTest.start(host, "C1", Config.GAMEMODE.CLASSIC);
		assertTrue(host.framesUntil(() -> game.noteTrack.songTime > 1, 10000));
		host.tap(onHud(game, ScreenClickListener.class));
		host.tap(onHud(game, PlayButtonListener.class));
		// Replay builds a new GameScreen for the same song, which starts near time zero.
		assertTrue(host.framesUntil(() -> MyGame.instance.refToScreenActual instanceof GameScreen && MyGame.instance.refToScreenActual != game, 20000));
		GameScreen again = PlayJobsTest.playing(host);
		assertNotSame(game, again);
		assertEquals("C1", Config.actualSong.code);
		assertTrue(host.framesUntil(() -> MyGame.instance.refToActualMusic.isPlaying(), 5000));
		assertTrue(again.noteTrack.songTime < 1);

		host.tap(onHud(again, ScreenClickListener.class));
		host.tap(onHud(again, BackButtonListener.class));
		CareerMapTest.waitFor(host, MyGame.Screens.MUSIC_SELECT);
	}
}
