// Stand-in for the BxAds ads and promotion library. It shows no ads: Init signs in through the
// activity's googleServicesSignIn, leaderboard, achievement and +1 calls go to the activity's
// IGooglePlayServices methods, an ad after a win or a loss is reported closed at once, and the
// other calls are logged under the tag "BxAds".
package com.galvenor;

import android.app.Activity;
import android.util.Log;

public class BxAds {
	public static final String TAG = "BxAds";
	private static Activity sActivity;

	public static void Init(Activity activity, int a, int b, int c, int d, boolean e) {
		sActivity = activity;
		services().googleServicesSignIn();
	}

	public static void NotificationReward_Init(String text, int a, int b, int c, int d) {
		Log.i(TAG, "NotificationReward_Init " + text);
	}

	public static int NotificationReward_GetRewardAmount() {
		Log.i(TAG, "NotificationReward_GetRewardAmount");
		return 0;
	}

	public static void OnLoaded() {
		Log.i(TAG, "OnLoaded");
	}

	public static void ShowBanner(boolean show, boolean top) {
		Log.i(TAG, "ShowBanner " + show + " " + top);
	}

	public static void OnMoreGames() {
		Log.i(TAG, "OnMoreGames");
	}

	public static void OnWin(int a, int b) {
		((IBxActivity) sActivity).adClosed();
	}

	public static void OnDie(int a, int b) {
		((IBxActivity) sActivity).adClosed();
	}

	public static void ShowLeaderboard(String leaderboardId) {
		services().googleServicesShowLeaderboard(leaderboardId);
	}

	public static void SubmitScore(String leaderboardId, int score) {
		services().googleServicesSubmitScore(leaderboardId, score);
	}

	public static void ShowAchievements() {
		services().googleServicesShowAchievements();
	}

	public static void UnlockAchievement(String achievementId) {
		services().googleServicesUnlockAchievement(achievementId);
	}

	public static void ShowGooglePlusOne() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				services().googleServicesShowPlusOne();
			}
		});
	}

	public static void HideGooglePlusOne() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				services().googleServicesHidePlusOne();
			}
		});
	}

	private static IGooglePlayServices services() {
		return (IGooglePlayServices) sActivity;
	}
}
