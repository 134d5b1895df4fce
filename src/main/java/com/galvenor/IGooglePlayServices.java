/*
 * Platform hook that game code calls for Google Play leaderboards, achievements, sign-in and the
 * +1 button; ids are passed as strings, and isGoogleServicesSignedIn lets callers check the
 * sign-in state first.
 */
package com.galvenor;

/**
 * Google Play services calls an activity offers to BxAds: leaderboards, achievements, sign-in and
 * the +1 button.
 */
public interface IGooglePlayServices {
	void googleServicesShowLeaderboard(String leaderboardId);

	void googleServicesShowLeaderboards();

	void googleServicesShowPlusOne();

	void googleServicesHidePlusOne();

	void googleServicesSignIn();

	void googleServicesSubmitScore(String leaderboardId, long score);

	void googleServicesShowAchievements();

	void googleServicesUnlockAchievement(String achievementId);

	void googleServicesUnlockIncrementalAchievement(String achievementId, int numSteps);

	boolean isGoogleServicesSignedIn();

}
