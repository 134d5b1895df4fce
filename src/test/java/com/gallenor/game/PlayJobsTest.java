/*
 * Plays real songs through GameHost and checks scoring, combo, multiplier, vibration, held and
 * linked notes, the star meter and the pick note. The static helpers are shared with other tests:
 * start and playing enter a match, reach waits for a note to near a string's line, and hit, touch
 * and tap send the finger to that string's button. Distances are stage units above the line, and
 * assertRated turns a measured distance into the expected rating and score.
 */
package com.gallenor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.gallenor.screens.CareerMapTest.openMap;
import static com.gallenor.screens.CareerMapTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallenor.Config;
import com.gallenor.DifficultyConfiguration;
import com.gallenor.GameAssets;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.game.hud.ProgressBarGroup;
import com.gallenor.screens.GameScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/** Playing a song: hits by distance, misses, held and linked notes, vibration, star power and the pick. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
	/**
	 * String indexes: each matches both a note lane's type ordinal and the order of the string
	 * buttons on the HUD.
	 */
	static final int RED = 0, GREEN = 1, BLUE = 2;

	@Rule
	public final GameHost host = new GameHost();

	/** From the menu into an Easy match of this song, as the track list starts one, once the count-in is over. */
	static GameScreen start(GameHost host, String song, Config.GAMEMODE mode) {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == MyGame.Screens.MENU, 60000));
		Config.actualSong = Config.preferenceStore.findSong(song);
		Config.preferenceStore.setMode(mode);
		MyGame.setDifficulty(new DifficultyConfiguration(Config.enumDifficultySettings.EASY));
		// Song, mode and difficulty are all set before this switch to the game screen.
		MyGame.instance.setActualScreen(MyGame.Screens.GAME);
		return playing(host);
	}

	static GameScreen playing(GameHost host) {
		// Waits up to 30 s for the current screen to be a GameScreen that is no longer paused,
		// that is, past its count-in.
		assertTrue(host.framesUntil(() -> MyGame.instance.refToScreenActual instanceof GameScreen
				&& !((GameScreen) MyGame.instance.refToScreenActual).paused, 30000));
		return (GameScreen) MyGame.instance.refToScreenActual;
	}

	/** Draws frames until the lowest unhit note of the string is this far above its button's line. */
	static Note reach(GameHost host, int lane, float dy) {
		GameScreen game = (GameScreen) MyGame.instance.refToScreenActual;
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; host.frames(1)) {
			Note next = null;
			for (Note n : game.noteTrack.activeNotes) {
				// The lowest y is the note nearest the line; notes that are hit or disabled are
				// skipped.
				if (!n.hit && n.enabled && n.lane.type.ordinal() == lane && (next == null || n.getY() < next.getY())) next = n;
			}
			// A note already below the line also passes, since the difference is then negative.
			if (next != null && next.getY() - game.controller.hitCircles[lane].y <= dy) return next;
		}
		throw new AssertionError("no note on string " + lane);
	}

	static Actor button(GameScreen game, int lane) {
		int i = 0;
		// i++ compares before counting, so lane 0 is the first NoteDrawer and lane 2 the third.
		for (Actor a : game.controller.getActors()) if (a instanceof NoteDrawer && i++ == lane) return a;
		return null;
	}

	static void touch(GameHost host, Actor actor, int action) {
		Vector2 at = actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		long time = SystemClock.uptimeMillis();
		// A single event of the given action at the actor's middle, then a frame; unlike
		// GameHost.tap, no release follows.
		host.view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at.x, at.y, 0));
		host.frames(1);
	}

	static void hold(GameHost host, long ms) {
		// Keeps drawing for this much real time, so a held note goes on scoring.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) host.frames(1);
	}

	static Actor onHud(GameScreen game, Class<?> listener) {
		for (Actor a : game.controller.getActors()) if (a.getListeners().select(listener::isInstance).iterator().hasNext()) return a;
		return null;
	}

	static Label coins(GameHost host) {
		// The coin label is the Label whose parent's last listener is named OpenShopListener; peek
		// returns the last listener in the array.
		return (Label) host.find(a -> a instanceof Label && a.getParent() != null && a.getParent().getListeners().size > 0
				&& a.getParent().getListeners().peek().getClass().getSimpleName().equals("OpenShopListener"));
	}

	/** Taps (or presses) the string's button once its next note is about this far above the line: the tap lands this far off. */
	static float hit(GameHost host, GameScreen game, int lane, float dy, boolean press) {
		// Measured when reach returns, before the touch is sent.
		float off = reach(host, lane, dy).getY() - game.controller.hitCircles[lane].y;
		// press sends only a down, leaving the finger on the button for held or linked notes;
		// otherwise a full tap is sent.
		if (press) touch(host, button(game, lane), MotionEvent.ACTION_DOWN);
		else host.tap(button(game, lane));
		return Math.abs(off);
	}

	static Object shown(GameScreen game) {
		// The region of the score popup's first image tells which rating was shown.
		return ((TextureRegionDrawable) ((Image) game.controller.getScorePopup().getChildren().first()).getDrawable()).getRegion();
	}

	/** The rule: under 5 from the line perfect (100), under 15 great (50), under 20 good (25), else bad (8). */
	static void assertRated(GameScreen game, int before, float off) {
		// For example, off 17 is under 20 but not under 15, so the good sprite and 25 points; off
		// 23 rates bad, for 8.
		assertEquals(off < 5 ? GameAssets.lblPerfectSprite : off < 15 ? GameAssets.lblGreatSprite
				: off < 20 ? GameAssets.lblGoodSprite : GameAssets.lblBadSprite, shown(game));
		assertEquals(before + (off < 5 ? 100 : off < 15 ? 50 : off < 20 ? 25 : 8), game.noteTrack.getScore());
	}

	@Test
	public void notesScoreByDistanceAtTheLineAndMissesLowerTheBar() {
		// Open Road on Easy: red 2 s, green 3, blue 4 (held 1 s), red 5, green 6 linked to blue 7.
		GameScreen game = start(host, "C1", Config.GAMEMODE.CLASSIC);
		GameplayController track = game.noteTrack;
		ShadowVibrator vibrator = shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE));
		Config.vibrateEnabled = true;

		// The first red note is left alone, so a miss appears and the multiplier drops below 1.
		assertTrue(host.framesUntil(() -> host.label("Miss!") != null, 10000));
		assertTrue(host.framesUntil(() -> track.multiplier < 1, 5000));
		float bar = track.multiplier;

		// Rated by whatever distance reach measured, which is at most 23 here.
		assertRated(game, 0, hit(host, game, GREEN, 23, false));
		assertEquals(1, track.combo);
		// One hit raises the multiplier by exactly one step and vibrates for the configured time.
		assertEquals(bar + Config.multiplierStep, track.multiplier, 1e-4f);
		assertEquals(Config.vibrationMillis, vibrator.getMilliseconds());

		int score = track.getScore();
		assertRated(game, score, hit(host, game, BLUE, 10, true));
		score = track.getScore();
		// Half a second of holding the blue note must add more than 20 points.
		hold(host, 500);
		assertTrue(track.getScore() > score + 20);
		touch(host, button(game, BLUE), MotionEvent.ACTION_UP);

		Config.vibrateEnabled = false;
		// The reset clears the recorded vibration, so the 0 below shows that the disabled setting
		// stopped a new one.
		ShadowVibrator.reset();
		score = track.getScore();
		assertRated(game, score, hit(host, game, RED, 17, false));
		// The combo counts the hits since the miss: green, blue and red.
		assertEquals(3, track.combo);
		assertEquals(0, vibrator.getMilliseconds());

		// The finger lands on green as its note reaches the line and slides to blue for the linked note.
		score = track.getScore();
		Note parent = reach(host, GREEN, 1);
		hit(host, game, GREEN, 1, true);
		// A move event onto blue slides the finger there without lifting it, as the linked note
		// needs.
		touch(host, button(game, BLUE), MotionEvent.ACTION_MOVE);
		assertTrue(host.framesUntil(() -> track.combo == 4, 3000));
		assertEquals(GameAssets.lblPerfectSprite, shown(game));
		// The pair must score more than one perfect's 100 points.
		assertTrue(track.getScore() > score + 100);
		// Once its child is hit, the hidden parent leaves the stage and the live notes.
		assertNull(parent.getStage());
		assertFalse(track.activeNotes.contains(parent, true));
		touch(host, button(game, BLUE), MotionEvent.ACTION_UP);

		// The fretboard's end, moved to the same place again, keeps its image with it.
		for (int i = 0; i < 2; i++) game.judgeLine.setX(5);
		for (int i = 0; i < 2; i++) game.judgeLine.setPosition(5, 3);
		assertEquals(5, game.judgeLine.images.first().getX(), 0);
		assertEquals(3, game.judgeLine.images.first().getY(), 0);

		// An effect image falls by its velocity and leaves the stage below y = 90.
		NoteImage effect = new RedNote(game);
		effect.velocity.set(0, -100);
		effect.setY(95);
		game.stage.addActor(effect);
		effect.act(0.1f);
		// 95 - 100 × 0.1 = 85, which is below 90, so the same act also removes it.
		assertEquals(85, effect.getY(), 1e-3f);
		assertNull(effect.getStage());
	}

	@Test
	public void starNotesFillTheMeterForAnOrangeModeThatEndsByItself() {
		// Night Drive on Easy: star notes on green at 2 s and blue at 2.5 s.
		GameScreen game = start(host, "C2", Config.GAMEMODE.CLASSIC);
		GameplayController track = game.noteTrack;
		ProgressBarGroup meter = null;
		for (Actor a : game.controller.getActors()) if (a instanceof ProgressBarGroup) meter = (ProgressBarGroup) a;
		// Read before any star, as the empty baseline.
		int empty = meter.getHiddenHeight();

		hit(host, game, GREEN, 1, false);
		// One star note fills half the meter.
		assertEquals(0.5f, track.starMeter, 1e-4f);
		// Reaching blue draws frames, so the bar shows the half-filled meter before it is read.
		reach(host, BLUE, 1);
		int half = meter.getHiddenHeight();
		assertTrue(half < empty && half > 0);

		host.tap(button(game, BLUE));
		assertEquals(1f, track.starMeter, 1e-4f);
		// A full meter starts orange mode within 5 s and shows the bar as full.
		assertTrue(host.framesUntil(() -> game.orangeMode, 5000));
		assertEquals(0, meter.getHiddenHeight());
		long orange = System.currentTimeMillis();
		assertTrue(host.framesUntil(() -> !game.orangeMode, 10000));
		// Orange mode ends on its own after more than 5.5 s, and the match goes on.
		assertTrue(System.currentTimeMillis() - orange > 5500);
		assertEquals(MyGame.Screens.GAME, MyGame.instance.actualScreen);

		// Each star adds a third of its meter step to the bonus, a third in all here; the ray starts once it is whole.
		assertFalse(track.rayMode);
		// Setting the bonus to a whole one by hand shows that a single frame is enough to start
		// the ray.
		track.starBonus = 1;
		host.frames(1);
		assertTrue(track.rayMode);
	}

	@Test
	public void thePickNoteCreditsAPickShownOnTheMap() {
		openMap(host);
		int picks = Config.preferenceStore.getPicks();
		// The map's coin label shows the pick count as plain text.
		assertEquals(picks + "", coins(host).getText().toString());
		host.tapWhenReady("LocationClickListener");
		host.tapWhenReady("StartGameListener");
		GameScreen game = playing(host);

		// The extra pick is checked as soon as a pick note is among the live notes.
		assertTrue(host.framesUntil(() -> {
			for (Note n : game.noteTrack.activeNotes) if (n.type == Config.NOTES.PICK) return true;
			return false;
		}, 15000));
		assertEquals(picks + 1, Config.preferenceStore.getPicks());

		// Pause, then the panel's menu button: the career goes back to its map.
		host.tap(onHud(game, ScreenClickListener.class));
		host.tap(onHud(game, BackButtonListener.class));
		waitFor(host, MyGame.Screens.MAP);
		// Back on the map, the label shows the credited pick.
		assertEquals(picks + 1 + "", coins(host).getText().toString());
	}
}
