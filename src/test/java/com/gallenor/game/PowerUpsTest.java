/*
 * Gives the player one slowdown and one explosion by setting the shop's quantities, enters the
 * first career level from the map, and checks each power-up's effect, that it is used up, and the
 * achievement it logs. The slowdown is measured by music speed and by how fast notes fall; the
 * explosion by visible notes and score. Once both are used up, their buttons change nothing.
 */
package com.gallenor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.gallenor.GameHost;
import com.gallenor.screens.CareerMapTest;
import com.gallenor.MyGame;
import com.gallenor.engine.DecodedMusic;
import com.gallenor.screens.GameScreen;
import com.gallenor.shop.ShopManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The career's slowdown and explosion: each works once when owned and unlocks its achievement. */
@RunWith(RobolectricTestRunner.class)
public class PowerUpsTest {
	@Rule
	public final GameHost host = new GameHost();

	static boolean unlocked(String id) {
		// An unlock counts once a log line tagged Games reads unlock followed by the id.
		return ShadowLog.getLogsForTag("Games").stream().anyMatch(l -> l.msg.equals("unlock " + id));
	}

	/** A note high on its string, still falling for a while. */
	static Note falling(GameHost host, GameScreen game) {
		Note[] note = new Note[1];
		assertTrue(host.framesUntil(() -> {
			// Keeps the last note, in live-note order, that is unhit, visible and above y 300.
			for (Note n : game.noteTrack.activeNotes) if (!n.hit && n.isVisible() && n.getY() > 300) note[0] = n;
			return note[0] != null;
		}, 15000));
		return note[0];
	}

	/** How far the note falls over some frames, against its speed at full time. */
	static float pace(GameHost host, Note note) {
		float y = note.getY(), time = 0;
		for (int i = 0; i < 20; i++) {
			host.frames(1);
			time += Gdx.graphics.getDeltaTime();
		}
		// Distance fallen over 20 frames divided by the distance full velocity covers in their
		// summed delta: velocity -200 over 0.4 s gives 80, so a fall of 40 is a pace of 0.5.
		return (y - note.getY()) / (time * -note.velocity.y);
	}

	@Test
	public void ownedPowerUpsSlowTheSongOrClearTheNotesOnce() {
		CareerMapTest.openMap(host);
		ShopManager shop = ShopManager.getInstance();
		shop.getSlowdownItem().quantity = 1;
		shop.getExplosionItem().quantity = 1;
		host.tapWhenReady("LocationClickListener");
		host.tapWhenReady("StartGameListener");
		GameScreen game = PlayJobsTest.playing(host);
		GameplayController track = game.noteTrack;
		DecodedMusic music = MyGame.instance.refToActualDecodedMusic;

		host.tap(game.controller.slowdownButton);
		assertEquals(0.5f, music.getSpeed(), 0);
		assertEquals(0.5f, pace(host, falling(host, game)), 0.01f);
		assertEquals(0, shop.getSlowdownItem().quantity);
		assertTrue(unlocked("CgkIi_v9qNkQEAIQBw"));
		// pauseActive turning false marks the end of the slowdown, after which speed and pace are
		// both back to 1.
		assertTrue(host.framesUntil(() -> !track.pauseActive, 15000));
		assertEquals(1f, music.getSpeed(), 0);
		assertEquals(1f, pace(host, falling(host, game)), 0.01f);

		// Waits for a note high on its string, so notes are on screen for the explosion.
		falling(host, game);
		int shown = 0, score = track.getScore();
		for (Note n : track.activeNotes) if (!n.hit && n.isVisible()) shown++;
		host.tap(game.controller.explosionButton);
		assertTrue(shown > 0);
		// At least 100 points for each visible unhit note counted before the tap.
		assertTrue(track.getScore() >= score + 100 * shown);
		assertEquals(0, shop.getExplosionItem().quantity);
		assertTrue(unlocked("CgkIi_v9qNkQEAIQCA"));

		// Used up, neither does anything more.
		Note note = falling(host, game);
		score = track.getScore();
		host.tap(game.controller.explosionButton);
		host.tap(game.controller.slowdownButton);
		assertFalse(note.hit);
		assertEquals(score, track.getScore());
		assertFalse(track.pauseActive);
		assertEquals(1f, music.getSpeed(), 0);
	}
}
