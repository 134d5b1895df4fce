/*
 * Plays matches to their end under Robolectric and checks both endings: the game-over screen when
 * the bar empties and the results screen when the song finishes. The GameHost rule runs the game
 * frame by frame and delivers taps. hitNotes stands in for a player and is shared with the career
 * map tests: polled once per frame, it taps at most one note and reports false once the game
 * screen is gone. The results tests then read the counters in Config, the saved song record and
 * the labels on screen.
 */
package com.gallenor.game.results;

import static com.gallenor.screens.CareerMapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.gallenor.Config;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.game.GameplayController;
import com.gallenor.game.Note;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.screens.CareerMapTest;
import com.gallenor.screens.GameScreen;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** How a match ends: the game-over screen when the bar empties, the results when the song ends. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	@Rule
	public final GameHost host = new GameHost();

	/**
	 * Keyed by object identity of each note's info, so a note that lies on its line for several
	 * frames is tapped only once; it is static and never cleared.
	 */
	private static final Set<Object> tapped = Collections.newSetFromMap(new IdentityHashMap<>());

	public static GameplayController track() {
		// Only valid while the current screen is a GameScreen; otherwise the cast throws.
		return ((GameScreen) MyGame.instance.refToScreenActual).noteTrack;
	}

	/**
	 * Plays as a player tapping each note once as it crosses its line (a linked pair is not held); with bomb, the
	 * explosion goes off once both notes of a linked pair are on screen. False once the match is over.
	 */
	public static boolean hitNotes(GameHost host, boolean bomb) {
		// Leaving the game screen is how the caller learns the match is over, whether by results
		// or game over.
		if (!(MyGame.instance.refToScreenActual instanceof GameScreen)) return false;
		GameScreen game = (GameScreen) MyGame.instance.refToScreenActual;
		for (Note note : game.noteTrack.activeNotes) {
			// With bomb set, the explosion button is tapped as soon as a note and its linked child
			// are both visible, and the pass ends there.
			if (bomb && note.linkedChild != null && note.linkedChild.isVisible() && note.isVisible()) {
				host.tap(game.controller.explosionButton);
				return true;
			}
			// Notes already tapped or no longer enabled are skipped.
			if (tapped.contains(note.info) || !note.enabled) continue;
			for (Circle line : game.controller.hitCircles) {
				// A note counts as on a line when the note's hit circle overlaps that line's hit
				// circle.
				if (!Intersector.overlaps(line, note.getHitCircle())) continue;
				for (Actor hero : game.controller.getActors()) {
					// The note is tapped through the button-listener actor whose horizontal span
					// contains the line's centre x; e.g. a hero at x 100 with width 80 covers
					// lines whose centre lies between 100 and 180.
					if (CareerMapTest.on(hero, "ButtonListener") && hero.getX() < line.x && line.x < hero.getX() + hero.getWidth()) {
						tapped.add(note.info);
						host.tap(hero);
						return true;
					}
				}
			}
		}
		// True also when nothing was tapped this frame, so polling goes on while the match runs.
		return true;
	}

	private void emptyTheBar() {
		waitFor(host, MyGame.Screens.GAME);
		// Setting the multiplier to zero is what empties the bar here; the game then has to reach
		// the game-over screen by itself.
		track().multiplier = 0;
		waitFor(host, MyGame.Screens.GAMEOVER);
	}

	@Test
	public void anEmptyBarEndsTheMatchWithReplayAndMenu() {
		CareerMapTest.openMap(host);
		int losses = Config.preferenceStore.getCareerLosses();
		host.tapWhenReady("LocationClickListener");
		host.tapWhenReady("StartGameListener");
		emptyTheBar();
		assertEquals(losses + 1, Config.preferenceStore.getCareerLosses());
		// The continue button is hidden at first; tapWhenReady below waits until it can be tapped.
		assertFalse(host.find(a -> CareerMapTest.on(a, "NextScreenListener")).isVisible());
		host.tapWhenReady("NextScreenListener");
		waitFor(host, MyGame.Screens.GAME);
		Object replay = MyGame.instance.refToScreenActual;
		// The replay must start the music again from its beginning (under one second in) with the
		// same song, C1.
		assertTrue(host.framesUntil(() -> MyGame.instance.refToActualMusic.isPlaying(), 20000));
		assertTrue(MyGame.instance.refToActualMusic.getPosition() < 1);
		assertEquals("C1", Config.actualSong.code);

		emptyTheBar();
		// A second game over builds a new screen object rather than reusing the first.
		assertNotSame(replay, MyGame.instance.refToScreenActual);
		host.tapWhenReady("BackScreenListener");
		waitFor(host, MyGame.Screens.MAP);
		// Each game over adds one career loss, so two matches give the starting count plus two.
		assertEquals(losses + 2, Config.preferenceStore.getCareerLosses());
	}

	@Test
	public void theSongsEndShowsTheResultsTheSongKeeps() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU, 60000));
		host.tapWhenReady("NextScreenClickListener");
		host.tapWhenReady("ClassicClickListener");
		host.tapWhenReady("EasyClickListener");
		host.tapWhenReady("TrackSelectListener");
		waitFor(host, MyGame.Screens.GAME);
		// hitNotes runs every frame until it returns false, which is when the song has ended and
		// the game screen is gone.
		assertTrue(host.framesUntil(() -> !hitNotes(host, false), 30000));
		waitFor(host, MyGame.Screens.LEVELCOMPLETED);

		// 7 of 9 notes: the two of the linked pair were only tapped
		int score = Config.preferenceStore.getLastSongScore();
		assertTrue(score > 0);
		assertNotNull(host.label(score + ""));
		// 7 of 9 is 0.777…, which the screen shows as 77% and the song record stores as 77.
		assertNotNull(host.label("77%"));
		// Each of the five judgement counts must appear on screen as a label.
		for (int row : new int[] {Config.perfectCount, Config.greatCount, Config.goodCount, Config.badCount, Config.missCount}) {
			assertNotNull(host.label(row + ""));
		}
		assertEquals(2, Config.missCount);
		assertEquals(2, ((ResultScreen) MyGame.instance.refToScreenActual).starCount);
		SongInfo song = Config.preferenceStore.findSong(Config.actualSong.code);
		// The easy-mode fields of the saved song record take the stars, hit percentage and score
		// of this match.
		assertEquals(2, song.starsModeEasy);
		assertEquals(77, song.hitsModeEasy);
		assertEquals(score, song.scoreModeEasy);
		// Play Again is hidden at first and reachable only once the screen is ready.
		assertFalse(host.find(a -> CareerMapTest.on(a, "PlayAgainListener")).isVisible());

		host.tapWhenReady("PlayAgainListener");
		waitFor(host, MyGame.Screens.MUSIC_SELECT);
	}

	@Test
	public void everyNoteScoredGivesThreeStarsAndTheAchievement() {
		CareerMapTest.openMap(host);
		// Two picks pay for the explosion bought from the location popup before the level starts.
		Config.preferenceStore.addPick(1);
		Config.preferenceStore.addPick(1);
		host.tapWhenReady("LocationClickListener");
		host.tapWhenReady("BuyExplosionListener");
		host.tapWhenReady("AcceptListener");
		host.tapWhenReady("StartGameListener");
		waitFor(host, MyGame.Screens.GAME);
		// With bomb set, the explosion clears the linked pair that plain taps miss, so every note
		// is scored.
		assertTrue(host.framesUntil(() -> !hitNotes(host, true), 30000));
		waitFor(host, MyGame.Screens.LEVELCOMPLETED);

		assertNotNull(host.label("100%"));
		assertEquals(3, ((ResultScreen) MyGame.instance.refToScreenActual).starCount);
		// Three stars must also log an achievement unlock through the "Games" log tag.
		assertTrue(ShadowLog.getLogsForTag("Games").stream().anyMatch(l -> l.msg.equals("unlock CgkIi_v9qNkQEAIQCQ")));
		assertEquals(100, Config.preferenceStore.findSong("C1").hitsModeEasy);
		host.tapWhenReady("MapListener");
		waitFor(host, MyGame.Screens.MAP);
	}
}
