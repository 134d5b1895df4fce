/*
 * Career statistics screen. The constructor reads the preference store and builds four parts: a
 * header showing the level number on a badge, leaderboards and achievements buttons, a tilted
 * panel of score, completion, play time, wins and losses, and an animated character with a
 * particle effect behind it. Every later show() rewrites the title and the value texts and
 * rebuilds the character. refreshStyles, called from super.show(), creates a fresh particle effect
 * for setupCharacter to attach. Back and Escape first close the info bubble that the leaderboards
 * listener opens.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.gallenor.Config;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.SkeletonActor;
import com.gallenor.SkeletonManager;
import com.gallenor.engine.ParticleGroup;
import com.gallenor.game.hud.InfoBubble;
import com.gallenor.shop.ShopManager;

public final class StatsScreen extends BaseMenuScreen {
	//XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
	// widgets
	//XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX
	private SkeletonActor character = null;
	private Group characterGroup;
	private ParticleGroup effect;
	private Image backdropImage, badgeImage;
	/**
	 * Package-private so LeaderboardsClickListener can show it; keyDown hides it.
	 */
	InfoBubble infoBubble;
	private ImageButton achievementsButton;
	private ImageButton leaderboardsButton;
	private Label levelLabel, levelValueLabel;
	private Label scoreLabel, scoreValueLabel;
	private Label completedLabel, completedValueLabel;
	private Label timeLabel, timeValueLabel;
	private Label winsLabel, winsValueLabel;
	private Label lossesLabel, lossesValueLabel;
	private Group statsGroup;
	private Image statsBackgroundImage;
	private Label titleLabel;
	private Group headerGroup;
	/**
	 * Class Constructor
	 * @param nGame MyGame
	 */
	public StatsScreen(MyGame nGame, boolean fadeIn)
	{
		// The title passed to the superclass is replaced on the next line by the localized
		// greeting.
		super(nGame, true, "Hi, " + Config.preferenceStore.getPlayerName(), GameAssets.careerBgPath, false);

		setTitle(game.langMan.getString("hi") + ", " + Config.preferenceStore.getPlayerName() + "!");
		// init class members
		characterGroup = new Group();
		effect = new ParticleGroup(GameAssets.effectManager, EffectManager.blueBackPlayerPath);
		setupCharacter();
		backdropImage = new Image(GameAssets.txtInputBgSprite);
		badgeImage = new Image(GameAssets.careerLevelNumberBgSprite);
		// Places the badge near the backdrop's right end: its left edge is 1.4 badge widths in
		// from the backdrop's right edge, and it sits 10% of its height below the baseline. For
		// example, with a backdrop 400 wide and a badge 80 by 80, x = 400 - 112 = 288 and y = -8.
		badgeImage.setPosition(
				backdropImage.getWidth() - badgeImage.getWidth() * 1.4f,
				-badgeImage.getHeight() * 0.10f);
		infoBubble = new InfoBubble(this);
		achievementsButton = new ImageButton(new Image (GameAssets.achievementsSprite).getDrawable());
		achievementsButton.addListener(new AchievementsClickListener(this));
		leaderboardsButton = new ImageButton(new Image(GameAssets.leaderboardsSprite).getDrawable());
		leaderboardsButton.addListener(new LeaderboardsClickListener(this));
		// The leaderboards button sits 46% across and 75% up the stage. The achievements button
		// goes on the same row, with its right edge lined up where the backdrop's right edge will
		// fall once the header is placed at the leaderboards button's x.
		leaderboardsButton.setPosition(stage.getWidth() * 0.46f, stage.getHeight() * 0.75f);
		achievementsButton.setPosition(leaderboardsButton.getX() + backdropImage.getWidth() - achievementsButton.getWidth(), leaderboardsButton.getY());
		stage.addActor(achievementsButton);
		stage.addActor(leaderboardsButton);
		
		// Career play time is treated as seconds; the cast drops any fraction.
		int seconds = (int)Config.preferenceStore.getModePlaytime(Config.GAMEMODE.CAREER);
		String timeText = formatTime(seconds);
		
		levelLabel = new Label( game.langMan.getString("statsLevel"), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.title.name() );
		// Sized to the whole backdrop so that left alignment starts the text from the backdrop's
		// left side, inset by 20% of a badge width.
		levelLabel.setSize(backdropImage.getWidth(), backdropImage.getHeight());
		levelLabel.setScale(1.1f);
		levelLabel.setAlignment(Align.left);
		levelLabel.setPosition(badgeImage.getWidth() * 0.2f, 0);
		levelValueLabel = new Label(Integer.toString(Config.preferenceStore.getCareerLevel()), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.title.name());
		// Sized like the badge and centered at the badge's x, so the level number sits over it.
		levelValueLabel.setPosition(badgeImage.getX(), 0);
		levelValueLabel.setAlignment(Align.center);
		levelValueLabel.setSize(badgeImage.getWidth(), badgeImage.getHeight());
		scoreLabel = new Label( game.langMan.getString("statsScore"), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.blueText.name() );
		scoreValueLabel = new Label(Integer.toString(Config.preferenceStore.getCareerTotalScore()), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.blueText.name());
		completedLabel = new Label( game.langMan.getString("statsCompleted"), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.green.name() );
		// Completion is a fraction scaled to a whole percent and truncated, so 0.876 shows as "87
		// %".
		completedValueLabel = new Label((int)(Config.preferenceStore.getCareerCompletion() * 100) + " %", GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.green.name() );
		timeLabel = new Label( game.langMan.getString("statsTime"),GameAssets.uiSkinWithStyles, "default" );
		timeValueLabel = new Label(timeText, GameAssets.uiSkinWithStyles,  "default" );
		winsLabel = new Label( game.langMan.getString("statsWins"), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.green.name() );
		winsValueLabel = new Label(String.valueOf(Config.preferenceStore.getCareerWins()), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.green.name() );
		lossesLabel = new Label( game.langMan.getString("statsLooses"), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.txtRed.name() );
		lossesValueLabel = new Label(String.valueOf(Config.preferenceStore.getCareerLosses()), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.txtRed.name() );
		statsGroup = new Group();
		statsBackgroundImage = new Image(GameAssets.careerStatsBgSprite);
		statsGroup.setSize(statsBackgroundImage.getWidth(), statsBackgroundImage.getHeight());
		statsGroup.addActor(statsBackgroundImage);
		titleLabel = new Label(game.langMan.getString("statsTitle"), GameAssets.uiSkinWithStyles, GameAssets.LabelStyleKey.title.name());
		titleLabel.setPosition(stage.getWidth() * 0.125f, statsGroup.getHeight() - stage.getWidth() * 0.15f);
		// These set the label column, the value column and the row spacing. On an 800 by 480
		// stage: labelX = 72, valueX = 30 + 400 = 430, and rowAdv = 27.
		float labelX = stage.getWidth() * 0.09f;
		float valueX = stage.getWidth() * 0.075f / 2 + stage.getWidth() / 2;
		float rowAdv = stage.getHeight() * 0.05625f;
		// Rows stack upward from losses at 7.5% of stage height, in the order wins, time,
		// completed, then score. Each value is raised 11 units above its label.
		lossesLabel.setPosition(labelX, stage.getHeight() * 0.075f);
		lossesValueLabel.setPosition(valueX, lossesLabel.getY() + 11);
		winsLabel.setPosition(lossesLabel.getX(), lossesLabel.getY() + rowAdv );
		winsValueLabel.setPosition(lossesValueLabel.getX(), winsLabel.getY() + 11 );
		timeLabel.setPosition(lossesLabel.getX(), winsLabel.getY() + rowAdv );
		timeValueLabel.setPosition(lossesValueLabel.getX(), timeLabel.getY() + 11 );
		completedLabel.setPosition(lossesLabel.getX(), timeLabel.getY() + rowAdv );
		completedValueLabel.setPosition(lossesValueLabel.getX(), completedLabel.getY() + 11 );
		scoreLabel.setPosition(lossesLabel.getX(), completedLabel.getY() + rowAdv );
		scoreValueLabel.setPosition(lossesValueLabel.getX(), scoreLabel.getY() + 11 );
		scoreLabel.setAlignment(Align.left);
		// Each value label gets a width of stage width / 2.75 and right alignment, so all numbers
		// end at one edge. On an 800-wide stage that width is about 291, ending near x 721.
		scoreValueLabel.setSize(stage.getWidth() / 2.75f, rowAdv);
		scoreValueLabel.setAlignment(Align.right);
		completedLabel.setAlignment(Align.left);
		completedValueLabel.setSize(stage.getWidth() / 2.75f, rowAdv);
		completedValueLabel.setAlignment(Align.right);
		timeLabel.setAlignment(Align.left);
		timeValueLabel.setSize(stage.getWidth() / 2.75f, rowAdv);
		timeValueLabel.setAlignment(Align.right);
		winsLabel.setAlignment(Align.left);
		winsValueLabel.setSize(stage.getWidth() / 2.75f, rowAdv);
		winsValueLabel.setAlignment(Align.right);
		lossesLabel.setAlignment(Align.left);
		lossesValueLabel.setSize(stage.getWidth() / 2.75f, rowAdv);
		lossesValueLabel.setAlignment(Align.right);
		// Turns the slope 0.0283505153 into an angle of about 1.62 degrees, applied to every row
		// label and value. The title stays level.
		float rotateStats = (float)Math.toDegrees(Math.atan(0.0283505153f));
		scoreLabel.setRotation(rotateStats);
		scoreValueLabel.setRotation(rotateStats);
		completedLabel.setRotation(rotateStats);
		completedValueLabel.setRotation(rotateStats);
		timeLabel.setRotation(rotateStats);
		timeValueLabel.setRotation(rotateStats);
		winsLabel.setRotation(rotateStats);
		winsValueLabel.setRotation(rotateStats);
		lossesLabel.setRotation(rotateStats);
		lossesValueLabel.setRotation(rotateStats);
		statsGroup.addActor(titleLabel);
		statsGroup.addActor(scoreLabel);
		statsGroup.addActor(scoreValueLabel);
		statsGroup.addActor(completedLabel);
		statsGroup.addActor(completedValueLabel);
		statsGroup.addActor(timeLabel);
		statsGroup.addActor(timeValueLabel);
		statsGroup.addActor(winsLabel);
		statsGroup.addActor(winsValueLabel);
		statsGroup.addActor(lossesLabel);
		statsGroup.addActor(lossesValueLabel);
		// The panel starts 15.625% up the stage, and all row positions above are relative to it.
		statsGroup.setPosition(0, stage.getHeight() * 0.15625f);
		
		headerGroup = new Group();
		headerGroup.addActor(backdropImage);
		headerGroup.addActor(levelLabel);
		headerGroup.addActor(badgeImage);
		headerGroup.addActor(levelValueLabel);
		// headerGroup is never given a size, so its height adds nothing here. The header's origin
		// ends up 0.75 button heights below the buttons, at the leaderboards button's x.
		headerGroup.setPosition(leaderboardsButton.getX(), leaderboardsButton.getY() - headerGroup.getHeight() - leaderboardsButton.getHeight() * 0.75f);
		stage.addActor(headerGroup);
		stage.addActor(statsGroup);
		// Added last, so the character and its effect draw above the header and the stats panel.
		stage.addActor(characterGroup);
		
		// Input goes straight to the stage, so the button and character listeners receive touches.
		Gdx.input.setInputProcessor(stage);
		
		effect.getEffect().start();
	}

	private static String formatTime(int seconds) {
		// Splits the seconds into hours, minutes and seconds, padded to two digits and joined by
		// ": ". For example, 3725 gives 1, 2 and 5, shown as "01: 02: 05". Hours do not wrap, so
		// 100 hours shows as "100".
		int hours = seconds / 60 / 60;
		int minutes = seconds / 60 % 60;
		seconds = seconds % 60;

		return String.format("%02d", hours) + ": " +
		String.format("%02d", minutes) + ": " +
		String.format("%02d", seconds);
	}

	/**
	 * Setup the character onto the screen for display
	 */
	private void setupCharacter()
	{
		// Each call creates a new SkeletonActor. The guitar skin index is the assigned guitar's
		// ordinal plus one, so the first guitar maps to 1, matching the 1–4 debug keys in
		// keyTyped.
		AnimationState state = SkeletonManager.getInstance().getMapAnimation(16);
		int guitarSkinIndex = ShopManager.getInstance().getAssignedGuitar().ordinal() + 1;
		// Any selection other than BOY gets the girl skeleton, with false passed to applySkin.
		if (Config.preferenceStore.getSelectedCharacter() == Config.Gender.BOY) {
			character = new SkeletonActor(state, SkeletonManager.boySkeleton);
            SkeletonManager.getInstance().applySkin(SkeletonManager.boySkeleton, true, guitarSkinIndex);
		}
		else {
			character = new SkeletonActor(state, SkeletonManager.girlSkeleton);
            SkeletonManager.getInstance().applySkin(SkeletonManager.girlSkeleton, false, guitarSkinIndex);
		}
		// position the character based on the screen size
		character.setPosition(stage.getWidth() * 0.14583f, 0);

		// The group takes 29% by 26.25% of the stage. The effect is centered in it and inserted at
		// index 0 so it draws behind the character. The whole group then sits 5% across and 63.5%
		// up.
		characterGroup.setSize(stage.getWidth() * 0.29f, stage.getHeight() * 0.2625f);
		characterGroup.addActor(character);
		effect.setPosition(characterGroup.getWidth() / 2.0f, characterGroup.getHeight() / 2.0f);
		characterGroup.addActorAt(0, effect);
		characterGroup.setPosition(stage.getWidth() * 0.05f, stage.getHeight() * 0.635f);
		// A new listener is added on each call; show() clears the group first, so listeners do not
		// pile up.
		characterGroup.addListener(new StatsCharacterSelectionClickListener(this));
	}
	
	@Override
	protected final void refreshStyles() {
		// The new effect is started here but not attached; it takes the place of the one
		// setupCharacter adds to the group.
		super.refreshStyles();
		this.effect = new ParticleGroup(GameAssets.effectManager, EffectManager.blueBackPlayerPath);
		// show() puts the new effect into the character group.
		effect.getEffect().start();
		// Re-fetches every label's style from the skin. The keys here must match the ones used in
		// the constructor, or a label's color will change on the second visit.
		titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.title.name(), Label.LabelStyle.class));
		levelLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.title.name(), Label.LabelStyle.class));
		levelValueLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.title.name(), Label.LabelStyle.class));
		scoreValueLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.blueText.name(), Label.LabelStyle.class));
		scoreLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.blueText.name(), Label.LabelStyle.class));
		completedLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.green.name(), Label.LabelStyle.class));
		completedValueLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.green.name(), Label.LabelStyle.class));
		timeLabel.setStyle(GameAssets.uiSkinWithStyles.get("default", Label.LabelStyle.class));
		timeValueLabel.setStyle(GameAssets.uiSkinWithStyles.get("default", Label.LabelStyle.class));
		winsLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.green.name(), Label.LabelStyle.class));
		winsValueLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.green.name(), Label.LabelStyle.class));
		lossesLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.txtRed.name(), Label.LabelStyle.class));
		lossesValueLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.txtRed.name(), Label.LabelStyle.class));
	}
	
	/**
	 * Show the screen and set the title etc
	 */
	@Override
	public final void show()
	{
		// Must run first: on repeat visits it calls refreshStyles, which replaces the effect
		// before setupCharacter attaches it below.
		super.show();
		
		setTitle(game.langMan.getString("hi") + ", " + Config.preferenceStore.getPlayerName() + "!");
		int seconds = (int)Config.preferenceStore.getModePlaytime(Config.GAMEMODE.CAREER);
		// Zero play time shows a dashed placeholder here instead of the constructor's "00: 00:
		// 00".
		String timeText = (seconds == 0)
				? "--:--:--"
				: formatTime(seconds);
		levelValueLabel.setText(String.valueOf(Config.preferenceStore.getCareerLevel()));
		completedValueLabel.setText((int)(Config.preferenceStore.getCareerCompletion() * 100) + " %");
		timeValueLabel.setText(timeText);
		winsValueLabel.setText(String.valueOf(Config.preferenceStore.getCareerWins()));
		lossesValueLabel.setText(String.valueOf(Config.preferenceStore.getCareerLosses()));
		scoreValueLabel.setText(String.valueOf(Config.preferenceStore.getCareerTotalScore()));
		// rebuild the character, it may have changed
		characterGroup.clear();
		setupCharacter();
	}
	
	@Override
	public final boolean keyDown(int keyCode) {
		// An open info bubble takes Back or Escape first and animates closed instead of the screen
		// navigating back.
		if (this.infoBubble.isShown() && (Keys.BACK == keyCode || Keys.ESCAPE == keyCode)) {
			infoBubble.animateHide();
			return true;
		}
		return super.keyDown(keyCode);
	}
	
	@Override
	public final boolean keyTyped(char character) {
		// With Config.flagA3 set, keys 1 to 4 apply that guitar skin index to the current skeleton
		// and consume the key. Any other character goes to the superclass.
		if (Config.flagA3) {
			if (character == '1') {
	            SkeletonManager.getInstance().applySkin(this.character.getSkeleton(), Config.preferenceStore.getSelectedCharacter().equals(Config.Gender.BOY), 1);
				return true;
			} else if (character == '2') {
	            SkeletonManager.getInstance().applySkin(this.character.getSkeleton(), Config.preferenceStore.getSelectedCharacter() == Config.Gender.BOY, 2);
				return true;
			} else if (character == '3') {
	            SkeletonManager.getInstance().applySkin(this.character.getSkeleton(), Config.preferenceStore.getSelectedCharacter().equals(Config.Gender.BOY), 3);
				return true;
			} else if (character == '4') {
	            SkeletonManager.getInstance().applySkin(this.character.getSkeleton(), Config.preferenceStore.getSelectedCharacter().equals(Config.Gender.BOY), 4);
				return true;
			}
		}
		return super.keyTyped(character);
	}
}
