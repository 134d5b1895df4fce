/*
 * Builds and drives the in-game HUD as a scene2d stage: three note buttons with glow images,
 * particle effects chosen by graphics quality and touch hit circles, plus the score, progress,
 * power bar, optional overdrive meter, power-up buttons, a pause overlay and an intro flash
 * sequence. The constructor sets the screen paused and starts the intro flash, whose action chain
 * ends by running ResumeGameRunnable. Each frame act first runs actor actions, then, while
 * unpaused, advances the power bar, the overdrive drain and orange-mode start, the ray-mode drain
 * and the per-button effects. It then refreshes the labels and hit-tests touches against the judge
 * line. Orange mode runs on a six-second Timer task that pauseTimer cancels and resumeTimer
 * restarts.
 */
package com.gallenor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.gallenor.Config;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.ImageStack;
import com.gallenor.MyGame;
import com.gallenor.engine.ParticleGroup;
import com.gallenor.engine.ScaleUtil;
import com.gallenor.game.hud.HorizontalProgressBar;
import com.gallenor.game.hud.ProgressBar;
import com.gallenor.game.hud.ProgressBarGroup;
import com.gallenor.screens.GameScreen;

/**
 * Container for HUD actors
 * 
 */
public final class GameStage extends Stage
{
	/**
	 * Length of every per-button array; slots are addressed through Config.NoteColor indexes for
	 * RED, GREEN and BLUE.
	 */
	private static final int NUM_BUTTONS = 3;

	/**
	 * startTime holds System.currentTimeMillis when orange mode last started; remainingTime holds
	 * whole seconds left when pauseTimer last ran.
	 */
	private long startTime, remainingTime;
	/**
	 * The pending orange-mode countdown; pauseTimer cancels it only while it is still scheduled.
	 */
	private Timer.Task orangeModeTask;
	/**
	 * Reused for every touch, so act allocates no vector per frame when converting screen to stage
	 * coordinates.
	 */
	private Vector3 touchPoint = new Vector3();
	/**
	 * Setup data read only by loadHero; the constructor nulls heroPositions and largeEffectPaths
	 * once all three buttons are loaded.
	 */
	private Vector2[] heroPositions = new Vector2[NUM_BUTTONS];
	private String[] largeEffectPaths = new String[NUM_BUTTONS];
	private String[] normalEffectPaths = new String[NUM_BUTTONS];

	GameScreen screen;
	private Image[] heroImages;

	public Image[] heroGlows;
	public Circle[] hitCircles;

	/**
	 * Per-button particle effects; on LOW only readyEffects and orangeReadyEffects are created,
	 * and other qualities leave all of them null.
	 */
	public ParticleEffect[] burstEffects, auraEffects, idleEffects, readyEffects, orangeReadyEffects, flameEffects;
	public boolean[] auraActive, flameActive;
	/**
	 * Frame flags read by act: a pending flag keeps its effect updating until the effect
	 * completes, and active marks a held button whose large effect is shown.
	 */
	public boolean[] burstPending, idlePending, selected, readyPending, active;
	ParticleGroup[] orangeLargeEffects;
	private ParticleGroup[] largeEffects;
	private HitFeedback scorePopup;

	private ImageStack topBanner, midBanner;
	private HorizontalProgressBar powerBar;
	private ProgressBarGroup overdriveMeter;
	private Label scoreTitle, scoreValue, percentLabel, pauseLabel;
	private Image scoreFrame, pausePanel;
	public Image pauseShade;
	private ImageButton pauseButton, menuButton, replayButton;
	public ImageButton explosionButton, slowdownButton;

	/**
	 * Guards startIntroFlash so its overlay removal and flash chain run only while this is false.
	 */
	public boolean pauseOverlayRemoved;
	/**
	 * True only when the overdrive meter was created; every access to overdriveMeter in act is
	 * behind this flag.
	 */
	boolean overdriveEnabled;
	Actor highlightedActor = null;
	/**
	 * drainingEnergy marks the six-second star-meter drain that accompanies orange mode.
	 */
	boolean drainingEnergy, fadingIn, awaitingStart = true;
	Image flashImage;

	/**
	 * Initialize the stage
	 */
	public GameStage(GameScreen gameScreen)
	{
		// The viewport stretches a fixed Config.screenWidth by Config.screenHeight world to the screen, so
		// every position below is a fraction of those two values and not of pixels.
		super(new StretchViewport(Config.screenWidth, Config.screenHeight));

		screen = gameScreen;
		// Input and meter updates stay off until the intro flash chain finishes.
		gameScreen.paused = true;

		heroImages = new Image[NUM_BUTTONS];
		heroGlows = new Image[NUM_BUTTONS];
		hitCircles = new Circle[NUM_BUTTONS];
		burstEffects = new ParticleEffect[NUM_BUTTONS];
		auraEffects = new ParticleEffect[NUM_BUTTONS];
		idleEffects = new ParticleEffect[NUM_BUTTONS];
		readyEffects = new ParticleEffect[NUM_BUTTONS];
		orangeLargeEffects = new ParticleGroup[NUM_BUTTONS];
		orangeReadyEffects = new ParticleEffect[NUM_BUTTONS];
		burstPending = new boolean[NUM_BUTTONS];
		idlePending = new boolean[NUM_BUTTONS];
		selected = new boolean[NUM_BUTTONS];
		readyPending = new boolean[NUM_BUTTONS];
		// Sized by the number of NoteColor values rather than NUM_BUTTONS; act only reads indexes
		// below NUM_BUTTONS.
		active = new boolean[Config.NoteColor.values().length];
		largeEffects = new ParticleGroup[NUM_BUTTONS];

		// loadHero reads heroPositions, largeEffectPaths and normalEffectPaths for its index, so all
		// three must be filled before each loadHero call.
		heroPositions[Config.NoteColor.RED.index] = new Vector2();
		heroPositions[Config.NoteColor.RED.index].x = Config.screenWidth * 0.0003f;
		heroPositions[Config.NoteColor.RED.index].y = Config.screenHeight * 0.008f;

		heroPositions[Config.NoteColor.GREEN.index] = new Vector2();
		heroPositions[Config.NoteColor.GREEN.index].x = Config.screenWidth * 0.323f;
		heroPositions[Config.NoteColor.GREEN.index].y = Config.screenHeight * 0.008f;

		heroPositions[Config.NoteColor.BLUE.index] = new Vector2();
		heroPositions[Config.NoteColor.BLUE.index].x = Config.screenWidth * 0.67f;
		heroPositions[Config.NoteColor.BLUE.index].y = Config.screenHeight * 0.008f;

		largeEffectPaths[Config.NoteColor.RED.index] = EffectManager.redButtonLargePath;
		largeEffectPaths[Config.NoteColor.GREEN.index] = EffectManager.greenButtonLargePath;
		normalEffectPaths[Config.NoteColor.RED.index] = EffectManager.redButtonNormalPath;
		normalEffectPaths[Config.NoteColor.GREEN.index] = EffectManager.greenButtonNormalPath;

		// loadHero adds each button's large effect groups to the stage, so they sit below the
		// buttons added further down.
		loadHero(Config.NoteColor.RED.index, GameAssets.buttonSprites[Config.NoteColor.RED.index]);
		loadHero(Config.NoteColor.GREEN.index, GameAssets.buttonSprites[Config.NoteColor.GREEN.index]);		
		
		// With girlSelected set, the BLUE slot keeps the BLUE index for position and arrays but takes the
		// violet sprite and effect paths.
		if (Config.girlSelected)
		{
			largeEffectPaths[Config.NoteColor.BLUE.index] = EffectManager.violetButtonLargePath;
			normalEffectPaths[Config.NoteColor.BLUE.index] = EffectManager.violetButtonNormalPath;
			loadHero(Config.NoteColor.BLUE.index, GameAssets.buttonSprites[Config.NoteColor.VIOLET.index]);

		}
		else {
			largeEffectPaths[Config.NoteColor.BLUE.index] = EffectManager.blueButtonLargePath;
			normalEffectPaths[Config.NoteColor.BLUE.index] = EffectManager.blueButtonNormalPath;
			loadHero(Config.NoteColor.BLUE.index, GameAssets.buttonSprites[Config.NoteColor.BLUE.index]);
		}

		// initAuras runs before the setBounds calls below, so the aura positions, like the glows,
		// effects and hit circles from loadHero, use the unshrunk button bounds.
		initAuras();

		// Shrinks each button to 78% width and 80% height and nudges it up 15. GREEN and BLUE
		// scale x instead of adding an offset; with screenWidth 800, GREEN moves from 258.4 to
		// about 297.2.
		heroImages[Config.NoteColor.RED.index].setBounds(heroImages[Config.NoteColor.RED.index].getX() + 18, heroImages[Config.NoteColor.RED.index].getY() + 15,
				heroImages[Config.NoteColor.RED.index].getWidth() * 0.78f, heroImages[Config.NoteColor.RED.index].getHeight() * 0.8f);

		heroImages[Config.NoteColor.GREEN.index].setBounds(heroImages[Config.NoteColor.GREEN.index].getX() * 1.15f, heroImages[Config.NoteColor.GREEN.index].getY() + 15,
				heroImages[Config.NoteColor.GREEN.index].getWidth() * 0.78f, heroImages[Config.NoteColor.GREEN.index].getHeight() * 0.8f);

		heroImages[Config.NoteColor.BLUE.index].setBounds(heroImages[Config.NoteColor.BLUE.index].getX() * 1.07f, heroImages[Config.NoteColor.BLUE.index].getY() + 15,
				heroImages[Config.NoteColor.BLUE.index].getWidth() * 0.78f, heroImages[Config.NoteColor.BLUE.index].getHeight() * 0.8f);

		// Each glow is added right after its button so it draws on top of it; the large and orange
		// large effects were added inside loadHero and so draw beneath.
		addActor(heroImages[Config.NoteColor.RED.index]);
		addActor(heroGlows[Config.NoteColor.RED.index]);
		addActor(heroImages[Config.NoteColor.GREEN.index]);
		addActor(heroGlows[Config.NoteColor.GREEN.index]);
		addActor(heroImages[Config.NoteColor.BLUE.index]);
		addActor(heroGlows[Config.NoteColor.BLUE.index]);

		// After this, loadHero would fail on these arrays, so buttons can only be loaded during
		// construction.
		largeEffectPaths = null;
		heroPositions = null;

		// Starts fully transparent; showPopup raises its alpha to 1 and fades it out again.
		scorePopup = new HitFeedback();
		scorePopup.setX(Config.screenWidth * 0.2f);
		scorePopup.setY(Config.screenHeight * 0.65f - Config.bannerHeight);
		scorePopup.getColor().a = 0;
		addActor(scorePopup);

		// The origin is set to the centre so the scale actions in startIntroFlash grow and shrink
		// the image around its middle.
		flashImage = new Image(GameAssets.numberSprites[2]);
		flashImage.setX(Config.screenWidth * 0.39f);
		flashImage.setY(Config.screenHeight * 0.5f);
		flashImage.setVisible(false);
		addActor(flashImage);
		flashImage.setOrigin(flashImage.getWidth() / 2, flashImage.getHeight() / 2);

		// /////////
		// HUD //
		// /////////

		topBanner = new ImageStack();
		topBanner.addSprite(GameAssets.blackCoverSprite);
		topBanner.setY(Config.screenHeight * 0.91f - Config.bannerHeight);
		addActor(topBanner);

		topBanner = new ImageStack();
		topBanner.addSprite(GameAssets.blackCoverSprite);
		topBanner.setY(Config.screenHeight * 0.91f);
		addActor(topBanner);

		midBanner = new ImageStack();
		midBanner.addSprite(GameAssets.hudTopFrameSprite);
		midBanner.setY(Config.screenHeight * 0.83f - Config.bannerHeight);
		addActor(midBanner);

		powerBar = new HorizontalProgressBar(GameAssets.maniaBarBorderSprite, GameAssets.maniaBarRedSprite,
				ScaleUtil.toScreenWidth(-11), ScaleUtil.toScreenHeight(-8));
		// The power bar is centred horizontally and sits 15% of the frame's height above the
		// bottom of the middle banner; its fill starts from the track multiplier.
		powerBar.setOrigin(powerBar.getWidth() / 2, powerBar.getHeight() / 2);
		powerBar.setX((Config.screenWidth * 0.5f - powerBar.getWidth() / 2));
		powerBar.setY(midBanner.getY() + (midBanner.getHeight() * 0.15f));
		powerBar.setProgress(screen.noteTrack.multiplier, HorizontalProgressBar.scale);
		powerBar.enableAnimation(true);
		addActor(powerBar);

		// The meter exists only for tracks with stars and outside the FROMPHONE mode; otherwise
		// overdriveMeter stays null.
		if (screen.noteTrack.getStars() > 0 && Config.preferenceStore.getMode() != Config.GAMEMODE.FROMPHONE)
		{
			overdriveEnabled = true;

			overdriveMeter = new ProgressBarGroup(GameAssets.starBarFrameSprite, GameAssets.starBarFillSprite, 6, 16);
			overdriveMeter.setPosition((powerBar.getX() + powerBar.getWidth()) - overdriveMeter.getWidth() + 3,
					midBanner.getY() - (midBanner.getHeight()));
			// Hidden at first; act fades it in once starMeter rises above zero.
			overdriveMeter.getColor().a = 0;
			addActor(overdriveMeter);
		}

		// The score frame is centred and overlaps the top of the power bar by 5 units; the labels,
		// pause button and percent label below are placed relative to it.
		scoreFrame = new Image(GameAssets.gameHudSprite);
		scoreFrame.setOrigin(scoreFrame.getWidth() / 2, scoreFrame.getHeight() / 2);
		scoreFrame.setX(Config.screenWidth * 0.5f - scoreFrame.getWidth() / 2);
		scoreFrame.setY(powerBar.getY() + powerBar.getHeight() - 5);
		addActor(scoreFrame);

		scoreTitle = new Label("Score:", GameAssets.blackLabelStyle);
		scoreTitle.setOriginY(scoreTitle.getHeight() / 2);
		// left alignment
		scoreTitle.setAlignment(Align.left);
		scoreTitle.setPosition(scoreFrame.getX() + 25, scoreFrame.getY() + (scoreFrame.getHeight() / 2)
				- (scoreTitle.getHeight() / 2) + 9);
		addActor(scoreTitle);

		scoreValue = new Label("", GameAssets.blackLabelStyle);
		scoreValue.setOriginY(scoreValue.getHeight() / 2);
		scoreValue.setX(scoreFrame.getX() + scoreFrame.getWidth() - scoreValue.getWidth() - 100);
		// center alignment
		scoreValue.setAlignment(Align.center);
		scoreValue.setY(scoreTitle.getY() + (scoreValue.getHeight() / 2) + 8);
		addActor(scoreValue);

		pauseButton = new ImageButton(new SpriteDrawable(GameAssets.trackPauseSprite));
		pauseButton.setY(scoreFrame.getY() + scoreFrame.getHeight() - pauseButton.getHeight() - 10);
		pauseButton.setX(powerBar.getX() + powerBar.getWidth() - pauseButton.getWidth() - 12);
		// Taps on this button go to ScreenClickListener with this stage and the screen.
		pauseButton.addListener(new ScreenClickListener(this, screen));
		addActor(pauseButton);

		percentLabel = new Label("", GameAssets.progressLabelStyle);
		percentLabel.setX(Config.screenWidth * 0.11f);
		percentLabel.setY(scoreFrame.getY() + (scoreFrame.getHeight() / 2));
		// center alignment
		percentLabel.setAlignment(Align.center);
		addActor(percentLabel);

		explosionButton = new ImageButton(new SpriteDrawable(GameAssets.explodeEnabledSprite), new SpriteDrawable(
				GameAssets.explodeDisabledSprite));
		// Drawn at 0.8 alpha when the explosion item is owned, 0.5 otherwise; the slowdown button
		// below follows the same rule for its item.
		explosionButton.getColor().a = Config.preferenceStore.hasItem(Config.NoteEffect.EXPLOTION) ? 0.8f : 0.5f;

		// A blocked save hides both power-up buttons but still adds them to the stage.
		if (Config.preferenceStore.isSaveBlocked()) explosionButton.setVisible(false);

		explosionButton.setX(Config.screenWidth * 0.83f);
		explosionButton.setY(Config.screenHeight * 0.40f);
		explosionButton.addListener(new ExplosionButtonListener(this, screen));
		addActor(explosionButton);

		slowdownButton = new ImageButton(new SpriteDrawable(GameAssets.slowmoEnabledSprite), new SpriteDrawable(
				GameAssets.slowmoDisabledSprite));
		slowdownButton.getColor().a = Config.preferenceStore.hasItem(Config.NoteEffect.SLOWDOWN) ? 0.8f : 0.5f;

		if (Config.preferenceStore.isSaveBlocked()) slowdownButton.setVisible(false);

		slowdownButton.setX(0);
		slowdownButton.setY(Config.screenHeight * 0.40f);
		slowdownButton.addListener(new SlowdownButtonListener(this, screen));
		addActor(slowdownButton);

		// The pause overlay actors are built here but not added; showPausePanel adds them and
		// startIntroFlash removes them.
		pauseShade = new Image(GameAssets.pauseBackgroundSprite);
		pauseShade.getColor().a = 0.5f;
		pauseShade.setVisible(false);

		pausePanel = new Image(GameAssets.popUpSmallSprite);
		pausePanel.setScale(0.9f);
		// Centring uses the scaled size because setScale changes how the panel is drawn but not
		// getWidth or getHeight.
		pausePanel.setX(Config.screenWidth * 0.5f - (pausePanel.getWidth() * pausePanel.getScaleX()) / 2);
		pausePanel.setY(Config.screenHeight * 0.5f - (pausePanel.getHeight() * pausePanel.getScaleY()) / 2);
		pausePanel.setVisible(false);

		pauseLabel = new Label(MyGame.instance.langMan.getString("pauseTitle"), GameAssets.titleLabelStyle);
		pauseLabel.setX((pausePanel.getX() + (pausePanel.getWidth() * pausePanel.getScaleX()) / 2)
				- (pauseLabel.getWidth() / 2));
		pauseLabel.setY(pausePanel.getY() + (pausePanel.getHeight() * 0.9f) - pauseLabel.getHeight());
		pauseLabel.setVisible(false);

		menuButton = new ImageButton(new SpriteDrawable(GameAssets.btnMenuSprite));
		menuButton.setScale(0.9f);
		menuButton.setOrigin(menuButton.getWidth() / 2, menuButton.getHeight() / 2);
		// Menu and replay buttons sit 70 units left and right of the panel's centre, just below
		// its middle.
		menuButton.setX(pausePanel.getX() + (pausePanel.getWidth() * pausePanel.getScaleX()) / 2
				- menuButton.getWidth() / 2 - 70);
		menuButton.setY(pausePanel.getY() + (pausePanel.getHeight() * 0.5f) - menuButton.getHeight() + 15);
		menuButton.setVisible(false);
		menuButton.addListener(new BackButtonListener(this));

		replayButton = new ImageButton(new SpriteDrawable(GameAssets.btnReplaySprite));
		replayButton.setScale(0.9f);
		replayButton.setOrigin(replayButton.getWidth() / 2, replayButton.getHeight() / 2);
		replayButton.setX(pausePanel.getX() + (pausePanel.getWidth() * pausePanel.getScaleX()) / 2 - replayButton.getWidth()
				/ 2 + 70);
		replayButton.setY(pausePanel.getY() + (pausePanel.getHeight() * 0.5f) - replayButton.getHeight() + 15);
		replayButton.setVisible(false);
		replayButton.addListener(new PlayButtonListener(this));

		// pauseOverlayRemoved is still false here, so this call removes the not-yet-added overlay
		// actors and starts the flash chain.
		startIntroFlash();

		// hitCircles were built earlier in this constructor, so their radius uses the value noteRadius
		// held before this line. For example, screenWidth 800 gives 30 and 1280 gives 48.
		Config.noteRadius = Config.screenWidth * 30 / 800;
	}

	/**
	 * Load a button
	 * 
	 * @param index
	 *            The button index
	 * @param sprite
	 *            The sprite to use for the button
	 */
	private void loadHero(int index, Sprite sprite)
	{
		// Each button is a NoteDrawer image placed at its preset position, with its glow image
		// centred on it and raised 15 units.
		heroImages[index] = new NoteDrawer(this, sprite, index);
		heroImages[index].setPosition(heroPositions[index].x, heroPositions[index].y);
		heroGlows[index] = new Image(GameAssets.buttonPressedSprites[index]);
		heroGlows[index].setPosition(heroImages[index].getX() + heroImages[index].getWidth() / 2
				- heroGlows[index].getWidth() / 2,
				heroImages[index].getY() + heroImages[index].getHeight() / 2 - heroGlows[index].getHeight() / 2 + 15);
		heroGlows[index].setVisible(false);
		// The glow starts hidden and takes no touch input.
		heroGlows[index].setTouchable(null);

		// MEDIUM and HIGH fall through into LOW on purpose: they get every effect, LOW gets only
		// the ready and orange ready effects, and any other quality gets none.
		switch (Config.graphicsQuality)
		{
		case MEDIUM:
		case HIGH:
			// Large, burst, idle and orange large effects are centred on the glow, 15 units above
			// its middle; the ready effects below use 11.
			largeEffects[index] = new ParticleGroup(GameAssets.effectManager, largeEffectPaths[index]);
			largeEffects[index].setPosition(heroGlows[index].getX() + heroGlows[index].getWidth() / 2,
					heroGlows[index].getY() + heroGlows[index].getHeight() / 2 + 15);
			largeEffects[index].setVisible(false);
			addActor(largeEffects[index]);

			burstEffects[index] = GameAssets.effectManager.getEffect(EffectManager.starEffectPath);
			burstEffects[index].setPosition(heroGlows[index].getX() + heroGlows[index].getWidth() / 2,
					heroGlows[index].getY() + heroGlows[index].getHeight() / 2 + 15);
			burstEffects[index].start();

			idleEffects[index] = GameAssets.effectManager.getEffect(EffectManager.starEffectContinuousPath);
			idleEffects[index].setPosition(heroGlows[index].getX() + heroGlows[index].getWidth() / 2,
					heroGlows[index].getY() + heroGlows[index].getHeight() / 2 + 15);
			idleEffects[index].start();

			orangeLargeEffects[index] = new ParticleGroup(GameAssets.effectManager, EffectManager.orangeButtonLargePath);
			orangeLargeEffects[index].setPosition(heroGlows[index].getX() + heroGlows[index].getWidth() / 2,
					heroGlows[index].getY() + heroGlows[index].getHeight() / 2 + 15);
			orangeLargeEffects[index].setVisible(false);
			addActor(orangeLargeEffects[index]);

		case LOW:
			readyEffects[index] = GameAssets.effectManager.getEffect(normalEffectPaths[index]);
			readyEffects[index].setPosition(heroGlows[index].getX() + heroGlows[index].getWidth() / 2,
					heroGlows[index].getY() + heroGlows[index].getHeight() / 2 + 11);
			readyEffects[index].start();
			orangeReadyEffects[index] = GameAssets.effectManager.getEffect(EffectManager.orangeButtonNormalPath);
			orangeReadyEffects[index]
					.setPosition(heroGlows[index].getX() + heroGlows[index].getWidth() / 2, heroGlows[index].getY()
							+ heroGlows[index].getHeight() / 2 + 11);
			orangeReadyEffects[index].start();
		}

		// The hit circle is centred horizontally and at height/2.2 vertically, which sits slightly
		// below the middle: a 100-unit button gives 45.5 instead of 50. Its radius is noteRadius
		// plus 10.
		hitCircles[index] = new Circle((heroImages[index].getX() + heroImages[index].getWidth() / 2),
				(heroImages[index].getY() + (heroImages[index].getHeight() / 2.2f)), Config.noteRadius + 10);

		// Buttons start fully transparent.
		heroImages[index].getColor().a = 0;
		heroImages[index].addListener(new ButtonListener(this, index));
	}

	/**
	 * Hide the button glow images
	 */
	private void hideGlows()
	{
		// Called from act whenever the screen is not touched.
		for (int i = 0; i < NUM_BUTTONS; i++)
			heroGlows[i].setVisible(false);
	}

	/**
	 * Reset the button press flags
	 */
	private void resetSelections()
	{
		// Runs releaseHero for every button; it has an effect only on buttons still marked active.
		for (int i = 0; i < NUM_BUTTONS; i++)
			releaseHero(i);
	}

	/**
	 * Rebuilds all four aura arrays, replacing the auraEffects array made in the constructor; on
	 * LOW and other qualities the effect slots stay null and the flags false.
	 */
	private void initAuras()
	{
		auraEffects = new ParticleEffect[NUM_BUTTONS];
		flameEffects = new ParticleEffect[NUM_BUTTONS];
		auraActive = new boolean[NUM_BUTTONS];
		flameActive = new boolean[NUM_BUTTONS];

		switch (Config.graphicsQuality)
		{
		case MEDIUM:
		case HIGH:

			for (int i = 0; i < NUM_BUTTONS; i++)
			{
				// Every aura effect file must have at least four emitters, because emitter 3 is
				// repositioned separately below.
				auraEffects[i] = GameAssets.effectManager.getEffect(EffectManager.thunderButtonNormalPath);
				auraEffects[i].start();
			}

			// RED: the whole effect sits at the top centre of the button, with emitter 3 moved 40
			// units lower.
			auraEffects[Config.NoteColor.RED.index].setPosition(
					heroImages[Config.NoteColor.RED.index].getX() + heroImages[Config.NoteColor.RED.index].getWidth()
							/ 2,
					heroImages[Config.NoteColor.RED.index].getY() + heroImages[Config.NoteColor.RED.index].getHeight());
			auraEffects[Config.NoteColor.RED.index].getEmitters().get(3).setPosition(
					heroImages[Config.NoteColor.RED.index].getX() + heroImages[Config.NoteColor.RED.index].getWidth()
							/ 2,
					heroImages[Config.NoteColor.RED.index].getY() + heroImages[Config.NoteColor.RED.index].getHeight()
							- 40);
			auraEffects[Config.NoteColor.GREEN.index].setPosition(
					heroImages[Config.NoteColor.GREEN.index].getX()
							+ heroImages[Config.NoteColor.GREEN.index].getWidth() / 2,
					heroImages[Config.NoteColor.GREEN.index].getY()
							+ heroImages[Config.NoteColor.GREEN.index].getHeight() - 40);
			// GREEN gets a second effect copied from its aura, whose emitter 3 is moved 68 units
			// left of the button and mirrored horizontally; act never updates it.
			flameEffects[Config.NoteColor.GREEN.index] = new ParticleEffect(
					auraEffects[Config.NoteColor.GREEN.index]);
			flameEffects[Config.NoteColor.GREEN.index].setPosition(
					heroImages[Config.NoteColor.GREEN.index].getX()
							+ heroImages[Config.NoteColor.GREEN.index].getWidth() / 2,
					heroImages[Config.NoteColor.GREEN.index].getY()
							+ heroImages[Config.NoteColor.GREEN.index].getHeight());
			flameEffects[Config.NoteColor.GREEN.index].getEmitters().get(3).setPosition(
					heroImages[Config.NoteColor.GREEN.index].getX() - 68,
					heroImages[Config.NoteColor.GREEN.index].getY() + heroImages[Config.NoteColor.GREEN.index].getHeight() - 40);
			flameEffects[Config.NoteColor.GREEN.index].getEmitters().get(3).setFlip(true, false);
			flameEffects[Config.NoteColor.GREEN.index].start();

			auraEffects[Config.NoteColor.BLUE.index].setPosition(
					heroImages[Config.NoteColor.BLUE.index].getX() + heroImages[Config.NoteColor.BLUE.index].getWidth()
							/ 2,
					heroImages[Config.NoteColor.BLUE.index].getY() + heroImages[Config.NoteColor.BLUE.index].getHeight());
			// BLUE: emitter 3 moves half a width left of the button, plus 10, and is mirrored, so
			// it points the other way from RED's.
			auraEffects[Config.NoteColor.BLUE.index].getEmitters().get(3).setPosition(
					heroImages[Config.NoteColor.BLUE.index].getX() - heroImages[Config.NoteColor.BLUE.index].getWidth()
							/ 2 + 10,
					heroImages[Config.NoteColor.BLUE.index].getY() + heroImages[Config.NoteColor.BLUE.index].getHeight()
							- 40);
			auraEffects[Config.NoteColor.BLUE.index].getEmitters().get(3).setFlip(true, false);

		}
	}

	/**
	 * Turns orange mode on, records the start time for pauseTimer, and schedules a CountdownTask
	 * to run six seconds later.
	 */
	private void startOrangeModeTimer()
	{
		screen.enableOrangeMode();
		startTime = System.currentTimeMillis();
		orangeModeTask = new CountdownTask(this);
		Timer.schedule(orangeModeTask, 6);
	}

	/**
	 * addActor moves an actor that is already on the stage to the end of the draw order, so each
	 * call puts the overlay on top of every HUD actor, in the order listed.
	 */
	public final void showPausePanel()
	{
		pauseShade.setVisible(true);
		addActor(pauseShade);
		pausePanel.setVisible(true);
		addActor(pausePanel);
		pauseLabel.setVisible(true);
		addActor(pauseLabel);
		menuButton.setVisible(true);
		addActor(menuButton);
		replayButton.setVisible(true);
		addActor(replayButton);
	}

	/**
	 * This only acts on an active button, so releasing an idle one is a no-op. It relies on
	 * largeEffects and orangeLargeEffects, which exist only for MEDIUM and HIGH.
	 */
	public final void releaseHero(int noteColor)
	{
		if (active[noteColor])
		{
			// The power timer is reset first, then both large effects fade for 0.3 s before
			// hiding. Clearing active makes repeated calls do nothing.
			screen.noteTrack.resetPowerTimer();
			largeEffects[noteColor].addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
			orangeLargeEffects[noteColor].addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
			active[noteColor] = false;
		}
	}

	public final void showPopup(HitFeedback.HitRating rating)
	{
		// Clearing actions first stops an earlier two-second fade, so a quick second hit starts
		// again from full opacity.
		scorePopup.getColor().a = 1;
		scorePopup.getActions().clear();
		scorePopup.showRating(rating);
		scorePopup.hitLabel.setText(screen.noteTrack.combo + "");
		scorePopup.addAction(Actions.fadeOut(2f));
	}

	/**
	 * Update the HUD progress, meters and button effects while not paused,
	 * then refresh the labels and handle touch input.
	 */
	@Override
	public final void act(float delta)
	{
		// Runs every actor action first, including the runnables at the end of the fade sequences
		// queued below.
		super.act(delta);

		if (!screen.paused)
		{
			// The bar is fed the track multiplier and its scale minus the frame time; once its
			// visible region width drops to zero the song is marked ended.
			powerBar.setProgress(screen.noteTrack.multiplier, HorizontalProgressBar.scale - delta);

			if (powerBar.getRegionWidth() <= 0)
			{
				if (!screen.ended) screen.ended = true;
			}

			if (overdriveEnabled)
				overdriveMeter.animateFill(screen.noteTrack.starMeter, ProgressBar.scale - delta);

			if (overdriveEnabled)
			{
				// Checked in order, first match wins. For example, power-ups 2, stars 2, starMeter
				// 0.5, not draining: the meter fades out with DisableOverdriveRunnable even though
				// starMeter is above zero.
				if ((screen.noteTrack.getPowerUps() >= screen.noteTrack.getStars()) && screen.noteTrack.starMeter < 1
						&& !drainingEnergy)
				{
					overdriveMeter.addAction(Actions.sequence(Actions.fadeOut(0.5f),
							Actions.run(new DisableOverdriveRunnable(this))));
				}
				else if (screen.noteTrack.starMeter <= 0)
					overdriveMeter.addAction(Actions.sequence(Actions.fadeOut(0.5f),
							Actions.run(new ResetFlagsRunnable(this))));
				else if (screen.noteTrack.starMeter > 0 && !fadingIn)
					overdriveMeter.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.run(new SetFlagRunnable(this))));

				// At 60 frames per second, delta 0.0167 removes about 0.0028 per frame; the meter
				// is clamped to zero and the drain stops there.
				if (drainingEnergy)
				{
					// The drain rate is 1/6 per second, so a full meter lasts six seconds, the
					// same length as the orange mode task.
					screen.noteTrack.starMeter -= (1f / 6) * delta;

					if (screen.noteTrack.starMeter <= 0)
					{
						screen.noteTrack.starMeter = 0;
						drainingEnergy = false;
					}
				}

				// Starts only when the meter's fill is fully shown and full. drainingEnergy is set
				// first so later frames cannot start orange mode a second time.
				if (overdriveMeter.getHiddenHeight() <= 0 && screen.noteTrack.starMeter >= 1 && !drainingEnergy)
				{
					drainingEnergy = true;
					screen.noteTrack.incrementUpdates();
					startOrangeModeTimer();
				}
			}

			// Ray mode starts once starBonus reaches 1, outside orange mode.
			if (!screen.orangeMode && (screen.noteTrack.starBonus >= 1) && !screen.noteTrack.rayMode)
				screen.noteTrack.activateRay();

			if (!screen.orangeMode && screen.noteTrack.rayMode)
			{
				// Drains 1/12 per second, so a full bonus lasts twelve seconds; the drain pauses
				// during orange mode because both conditions need it off.
				screen.noteTrack.starBonus -= (1f / 12) * delta;

				if (screen.noteTrack.starBonus <= 0)
				{
					screen.noteTrack.starBonus = 0;
					screen.noteTrack.rayMode = false;
				}
			}

			for (int i = 0; i < NUM_BUTTONS; i++)
			{
				// Per-button effects update only on MEDIUM and HIGH; LOW and other qualities skip
				// this whole block.
				switch (Config.graphicsQuality)
				{
				case MEDIUM:
				case HIGH:
					if (selected[i])
					{
						// A held, active button shows the orange large effect in orange mode and
						// the normal one otherwise.
						if (screen.orangeMode)
						{
							if (active[i]) orangeLargeEffects[i].setVisible(true);
							else
								releaseHero(i);
						}
						else
						{
							if (active[i]) largeEffects[i].setVisible(true);
							else
								releaseHero(i);
						}
					}
					// Each pending flag plays its effect once: update until complete, then reset
					// and clear the flag.
					if (readyPending[i])
					{
						// Orange mode plays the orange ready effect in place of the normal ready effect.
						if (screen.orangeMode)
						{
							orangeReadyEffects[i].update(delta);
							if (orangeReadyEffects[i].isComplete())
							{
								orangeReadyEffects[i].reset();
								readyPending[i] = false;
							}
						}
						else
						{
							readyEffects[i].update(delta);

							if (readyEffects[i].isComplete())
							{
								readyEffects[i].reset();
								readyPending[i] = false;
							}
						}
					}
					if (burstPending[i])
					{
						burstEffects[i].update(delta);
						if (burstEffects[i].isComplete())
						{
							burstPending[i] = false;
							burstEffects[i].reset();
						}
					}
					// The idle effect loops for as long as the button stays active and is reset as
					// soon as it is not.
					if (idlePending[i])
					{
						if (active[i]) idleEffects[i].update(delta);
						else
						{
							idleEffects[i].reset();
							idlePending[i] = false;
						}
					}
					if (auraActive[i])
						auraEffects[i].update(delta);
					break;
				}
			}
		}

		// Labels refresh every frame, even while paused.
		scoreValue.setText(screen.noteTrack.getScore() + "");
		percentLabel.setText(screen.noteTrack.progressPercent + "%");

		if (!screen.paused && !screen.ended && Gdx.input.isTouched() && screen.noteTrack.holding)
		{
			touchPoint.x = Gdx.input.getX();
			touchPoint.y = Gdx.input.getY();
			// Converts pixel coordinates (y down) into stage world units (y up) through the
			// stretch viewport's camera.
			getCamera().unproject(touchPoint);

			// Both bounds are strict: a judge line at y 100 with height 40 accepts a touch at 120
			// but not at exactly 100 or 140.
			if (touchPoint.y > screen.judgeLine.getY()
					&& touchPoint.y < (screen.judgeLine.getY() + screen.judgeLine.getHeight()))
				screen.noteTrack.hitNoteAt(touchPoint.x, touchPoint.y);
		}
		else if (!Gdx.input.isTouched())
		{
			// Runs only when nothing touches the screen; a touch while paused or ended leaves the
			// selections and glows as they are.
			resetSelections();
			hideGlows();
		}
	}

	/**
	 * Reset the button particle effects and hide the highlighted actor
	 */
	public final void resetEffects()
	{
		for (int i = 0; i < NUM_BUTTONS; i++)
		{
			// readyEffects and orangeReadyEffects exist on LOW, MEDIUM and HIGH, but not for any other
			// quality.
			readyEffects[i].reset();
			// The highlighted actor is optional and is hidden only when one has been set.
			orangeReadyEffects[i].reset();
		}

		if (highlightedActor != null) highlightedActor.setVisible(false);
	}

	/**
	 * Show and sequence stage intro
	 */
	public final void startIntroFlash()
	{
		// Three flashes in total. The first waits 0.5 s and takes 0.7 s, and each of the two
		// repeats runs FrameAnimation first and then takes 0.7 s, so ResumeGameRunnable runs about
		// 2.6 s after the call.
		if (!pauseOverlayRemoved)
		{
			pauseShade.remove();
			pausePanel.remove();
			pauseLabel.remove();
			menuButton.remove();
			replayButton.remove();
			pauseOverlayRemoved = true;

			flashImage.getColor().a = 0;
			// Existing actions are cleared so a restarted intro does not stack on an unfinished
			// one.
			flashImage.clearActions();
			flashImage.setVisible(true);
			flashImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(0.8f, 0.8f),
					Actions.parallel(Actions.fadeIn(0.2f), Actions.scaleTo(1.1f, 1.1f, 0.1f)),
					Actions.scaleTo(1, 1, 0.1f), Actions.delay(0.2f),
					Actions.parallel(Actions.fadeOut(0.2f), Actions.scaleTo(0.8f, 0.8f, 0.1f)),
					Actions.repeat(2, Actions.sequence(Actions.run(new FrameAnimation(this)), Actions.scaleTo(0.8f, 0.8f),
						Actions.parallel(Actions.fadeIn(0.2f), Actions.scaleTo(1.1f, 1.1f, 0.1f)),
						Actions.scaleTo(1, 1, 0.1f), Actions.delay(0.2f),
						Actions.parallel(Actions.fadeOut(0.2f), Actions.scaleTo(0.8f, 0.8f, 0.1f)))),
					Actions.run(new ResumeGameRunnable(this))));
		}
	}

	/**
	 * Stop the orange mode timer
	 */
	public final void pauseTimer()
	{
		// Integer seconds: 2500 ms elapsed gives 6 - 2 = 4; 6500 ms gives 0 and 7000 ms gives -1,
		// so resumeTimer does not restart.
		remainingTime = 6 - ((System.currentTimeMillis() - startTime) / 1000);

		if ((orangeModeTask != null) && orangeModeTask.isScheduled()) 
			orangeModeTask.cancel();
	}

	/**
	 * Restart the orange mode timer
	 */
	public final void resumeTimer()
	{
		// Restarts through startOrangeModeTimer, which records a new start time and schedules a
		// new six-second task.
		if (remainingTime > 0) startOrangeModeTimer();
	}

	public final HitFeedback getScorePopup()
	{
		return scorePopup;
	}
}
