/*
 * Declares services the game code calls on its host: leaderboards, achievements, score submission
 * and storage, banners, vibration, dialogs, toasts, rating and exit.
 */
package com.gallenor.engine;

public interface IActivityHandler {

	void onLeaderBoardsPressed();

	int getCores();

	void onRateClick();

	void onMesageClick();

	void onMoreGamesClick();

	void submitScore(int mode, int score);

	void hidePlusOne();

	void showPlusOne();

	void onExit();

	void onAchievementsPressed();

	void vibrate(long ms);

	int getTotalScore();

	void storeTotalScore(int score);

	void showMainMenuContent();

	void showBanner(boolean isTop);

	void hideBanner();

	void afterFirstLoading();

	void onLevelWin();

	void onGameOver();

	void cantAccessExternalStorage();

	void showFileDialog();

	void showScoreLoop(int mode);

	void showToast(String message);

}
