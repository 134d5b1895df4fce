/*
 * Declares callbacks for game events, grouped as standard achievements, item purchases and uses,
 * and unlock events such as first plays, score submissions and name changes; none returns a value.
 */
package com.gallenor.engine;

public interface IAchievementsHandler {

	// Standard achievements
	void onCompletedClassicMode();

	void onCompletedCareerMode();

	void onRookieDifficultyCompleted();

	void onNormalDifficultyCompleted();

	void onProfessionalDifficultyCompleted();

	void onLegendDifficultyCompleted();

	void onCompletedCareerModeAlive();

	void onAchievedThreeStars();

	void onPlaytimeReachedTwoHours();

	// Items
	void onGuitarBuyed();

	void onExplotionUsed();

	void onSlowdownUsed();

	void onAllGuitarsBuyed();

	// Unlock
	void onScoreSubmitted();

	void onPlayedClassicMode();

	void onPlayedCareerMode();

	void onPlayedPhoneMode();

	void onCharacterNameChange();

}
