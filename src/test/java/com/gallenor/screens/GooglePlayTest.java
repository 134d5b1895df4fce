package com.gallenor.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.gallenor.Config;
import com.gallenor.GameHost;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;
import com.gallenor.engine.IAchievementsHandler;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Leaderboards and achievements through the activity and the Play Games stand-ins (job 20). */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
	private static final String ID = "CgkIi_v9qNkQEAIQ";

	@Rule
	public final GameHost host = new GameHost();

	private static List<ShadowLog.LogItem> games() {
		return ShadowLog.getLogsForTag("Games");
	}

	private static boolean logged(String message) {
		return games().stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void leaderboardPanelAndAchievementsScreen() {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU, 60000));
		// Total score and character are written straight into the preferences and flushed before
		// the restart, so the game reads them as saved state when it starts.
		Config.preferences.putInteger(Config.IntSetting.CAREER_TOTALSCORE.toString(), 250);
		Config.preferences.putString(Config.StringSetting.CHAR_SELECTED.name(), "BOY");
		Config.preferences.flush();
		host.restart();
		host.tapWhenReady(NextScreenClickListener.class);
		host.tapWhenReady(CareerClickListener.class);
		host.tapWhenReady("TogglePanelListener");
		host.tapWhenReady("CareerButtonListener");
		// The career button in the side panel opens the stats screen, which is kept here to check
		// its info bubble later.
		StatsScreen stats = (StatsScreen) MyGame.instance.refToScreenActual;
		host.tapWhenReady(LeaderboardsClickListener.class);
		assertTrue(host.activity.isGoogleServicesSignedIn());
		host.tapWhenReady("ViewScoreListener");
		Intent shown = shadowOf(host.activity).getNextStartedActivity();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", shown.getAction());
		// The leaderboard view is started as an intent whose "id" extra names the leaderboard.
		assertEquals(ID + "AQ", shown.getStringExtra("id"));
		host.tapWhenReady("SubmitScoreListener");
		// Submitting sends the stored total of 250 and unlocks the achievement that
		// onScoreSubmitted maps to below.
		assertTrue(logged("submitScore " + ID + "AQ 250") && logged("unlock " + ID + "EQ"));
		host.tapWhenReady("CancelScoreListener");
		// Cancel hides both the bubble and the score panel.
		assertTrue(host.framesUntil(() -> !stats.infoBubble.isShown() && host.find(a -> a instanceof com.gallenor.screens.a.ScorePanel) == null, 5000));
		host.tapWhenReady(LeaderboardsClickListener.class);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.framesUntil(() -> !stats.infoBubble.isShown(), 5000));
		// Back closes only the bubble; the stats screen stays current.
		assertEquals(Screens.MY_CAREER, MyGame.instance.actualScreen);
		host.tapWhenReady(AchievementsClickListener.class);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(host.activity).getNextStartedActivity().getAction());
	}

	@Test
	public void everyAchievementEventUnlocksItsId() throws Exception {
		assertTrue(host.framesUntil(() -> MyGame.instance.actualScreen == Screens.MENU, 60000));
		String[] ids = {"onPlayedCareerMode Ag", "onPlayedClassicMode Aw", "onPlayedPhoneMode BA", "onGuitarBuyed BQ",
				"onAllGuitarsBuyed Bg", "onSlowdownUsed Bw", "onExplotionUsed CA", "onAchievedThreeStars CQ",
				"onCharacterNameChange Cg", "onRookieDifficultyCompleted Cw", "onNormalDifficultyCompleted DA",
				"onProfessionalDifficultyCompleted DQ", "onLegendDifficultyCompleted Dg", "onCompletedClassicMode Dw",
				"onCompletedCareerMode EA", "onScoreSubmitted EQ", "onCompletedCareerModeAlive Eg", "onPlaytimeReachedTwoHours Ew"};
		// The interface must have exactly as many methods as listed pairs, so an added event fails
		// here until it is listed.
		assertEquals(ids.length, IAchievementsHandler.class.getMethods().length);
		for (String pair : ids) {
			String[] p = pair.split(" ");
			Method event = IAchievementsHandler.class.getMethod(p[0]);
			// MyGame.instance is called as the achievements handler; each event takes no
			// arguments.
			event.invoke(MyGame.instance);
			// The newest "Games" log entry must be the unlock for that event, with the event name
			// as the failure message.
			assertEquals(p[0], "unlock " + ID + p[1], games().get(games().size() - 1).msg);
		}
	}
}
