/*
 * Builds and runs the gameplay scene: the constructor stacks background, fretboard, judge line,
 * side flashes, an optional particle effect and per-colour trail and glow images on the stage,
 * then creates the GameplayController (noteTrack) and GameStage (controller), each given this
 * screen. render advances noteTrack and the stage unless paused, drifts the background slider, and
 * then acts and draws the controller on top. Key input toggles pause plus desktop-only debug
 * switches, and touches go straight to the controller. onNoteEvent turns a note's special into
 * side flashes, fretboard flashes or ray effects, and enable/disableOrangeMode restyle every
 * active note, the fretboard and the particles together.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.gallenor.Config;
import com.gallenor.Config.GraphicsQuality;
import com.gallenor.Config.NOTES;
import com.gallenor.Config.enumNoteSpecial;
import com.gallenor.DifficultyConfiguration;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.ImageStack;
import com.gallenor.MyGame;
import com.gallenor.engine.ParticleGroup;
import com.gallenor.engine.RandomUtil;
import com.gallenor.engine.ScaleUtil;
import com.gallenor.game.GameStage;
import com.gallenor.game.GameplayController;
import com.gallenor.game.HoldNote;
import com.gallenor.game.Note;
import com.gallenor.game.NoteImage;
import com.gallenor.game.RotatingImage;
import com.gallenor.game.pool.NotePools;
import com.gallenor.shop.ShopManager;

public final class GameScreen extends BaseScreen {
	/**
	 * Set only by enableOrangeMode and disableOrangeMode; it decides which trail array
	 * getTrailRegion returns and whether pausing also pauses the controller timer.
	 */
	public boolean			orangeMode;
	public boolean			loaded;
	public boolean			paused;

	public boolean			ended;
	private ImageStack		slider;
	/**
	 * spawnTimer adds up frame time; once it passes spawnInterval (5 seconds), render gives the
	 * side flashes a new rotation speed and direction.
	 */
	private float			spawnTimer, spawnInterval = 5f;

	public boolean			showParticles	= true;
	/**
	 * Vertical speed of the background slider in units per second; render reverses it at ±66 and
	 * keeps its size at 70 or below.
	 */
	private float			slideSpeed;
	public ImageStack		judgeLine;
	private Image			fretboardImage, stringsImage, flashOverlay;
	public GameplayController		noteTrack;
	public GameStage		controller;
	/**
	 * Indexed by Config.NoteColor.index; only the four colours loaded below get an image, so other
	 * slots stay null.
	 */
	private Image[]			glowImages;
	public TextureRegion[]	noteTrails, orangeNoteTrails;
	/**
	 * Created only at MEDIUM or HIGH quality; each use in this class first checks that quality is
	 * not LOW.
	 */
	private RotatingImage[]	noteFlashes;
	private ParticleGroup	particleEffect;
	/**
	 * Emission high value of the particle effect's first emitter, saved so enableOrangeMode can
	 * restore it after disableOrangeMode sets it to 0.
	 */
	private float				emissionHigh;
	/**
	 * Read once when the screen is built; getDifficulty returns this same object.
	 */
	private DifficultyConfiguration difficulty = MyGame.getDifficultySetting();

	/**
	 * The order of addActor calls sets draw order, so later actors draw over earlier ones; a few
	 * setZIndex calls then move flashes and particles under the fretboard.
	 */
	public GameScreen(final MyGame game,final boolean restore) {
		super(game, true);
		this.game.activityHandler.showBanner(true);
		Config.bannerHeight = ScaleUtil.toScreenHeight(92f);
		Config.valueR = 0f;

		// Must run before styleIndex is read below, because the assigned guitar picks which
		// fretboard and end sprites are used.
		Config.preferenceStore.setCardStyle(ShopManager.getInstance().getAssignedGuitar());
		
		// The slider drifts up and down between -66 and 66 in render.
		slider = new BlendingActor(this);
		slider.addSprite(GameAssets.background1Sprite);
		stage.addActor(slider);

		// Initialize the background
		int randomIndex = RandomUtil.randomInt(0, Config.backgroundCount - 1);
		Gdx.app.log("BackgroundIndex", String.valueOf(randomIndex));
		Image bgImage = new Image(GameAssets.backgroundSprites[randomIndex]);
		bgImage.getColor().a = 0.6f;

		// Repeats forever: 1.6 s fade to alpha 0, a 2 s hold, and a 1.6 s fade to alpha 1, so 5.2
		// s per cycle; the starting 0.6 alpha applies only until the first fade.
		bgImage.addAction(Actions.forever(Actions.sequence(
				Actions.fadeOut(1.6f),
				Actions.delay(2),
				Actions.fadeIn(1.6f))));

		stage.addActor(bgImage);
		starsImage = new Image(GameAssets.starsSprite);

		// Slides the stars up to y 100 over 5 s and back to 0 over 5 s, a 10 s cycle.
		starsImage.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(0.0f, 100.0f, 5f),
				Actions.moveTo(0.0f, 0.0f, 5f))));

		stage.addActor(starsImage);
		// Kept hidden until flashFretboard shows it, and moved under the fretboard at the end of
		// the constructor.
		flashOverlay = new Image(GameAssets.fretboardFlamesSprite);
		flashOverlay.setVisible(false);
		flashOverlay.setY(100f);
		stage.addActor(flashOverlay);
		slideSpeed = 50;
		// The ordinal indexes the fretboard arrays, which need one sprite per NoteSkin
		// value.
		int styleIndex = Config.preferenceStore.getCardStyle().ordinal();
		judgeLine = new ImageStack();
		judgeLine.addSprite(GameAssets.fretboardEndSprites[styleIndex]);

		fretboardImage = new Image(GameAssets.fretboardSprites[styleIndex]);
		fretboardImage.setY(5f);
		stage.addActor(fretboardImage);

		stringsImage = new Image(GameAssets.guitarStringsSprite);
		stringsImage.setY(fretboardImage.getY() + 44f);
		stringsImage.setX(Config.screenWidth * 0.139f);
		stage.addActor(stringsImage);
		judgeLine.setY(0f);

		stage.addActor(judgeLine);
		switch (Config.graphicsQuality) {
		case MEDIUM:
		case HIGH:

			// The two flashes get opposite constructor values (1 and -1) and are centred on the
			// left and right screen edges at 35% of the height, drawn under the fretboard.
			noteFlashes = new RotatingImage[2];
			noteFlashes[0] = new RotatingImage(1);
			noteFlashes[1] = new RotatingImage(-1);
			noteFlashes[0].setPosition(0.f - noteFlashes[0].getWidth() / 2f, Config.screenHeight * 0.35f);
			noteFlashes[1].setPosition(Config.screenWidth - noteFlashes[0].getWidth() / 2f, Config.screenHeight * 0.35f);
			noteFlashes[0].setVisible(false);
			noteFlashes[1].setVisible(false);
			stage.addActor(noteFlashes[0]);
			stage.addActor(noteFlashes[1]);

			noteFlashes[0].setZIndex(fretboardImage.getZIndex() - 1);
			noteFlashes[1].setZIndex(fretboardImage.getZIndex() - 1);

			switch (Config.graphicsQuality) {
			case MEDIUM:
			case HIGH:
				if (showParticles) {

					particleEffect = new ParticleGroup(GameAssets.effectManager, EffectManager.menuBubblesPath);
					particleEffect.getEffect().setPosition(Config.screenWidth / 2, Config.screenHeight * 0.9f);
					// Requires the effect to have at least one emitter; the value is saved before
					// the effect is hidden.
					emissionHigh = particleEffect.getEffect().getEmitters().get(0).getEmission().getHighMax();
					stage.addActor(particleEffect);

					particleEffect.setZIndex(fretboardImage.getZIndex() - 1);

					particleEffect.setVisible(false);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// The pools get this screen before the controller and stage are built from it.
		NotePools.setScreen(this);
		noteTrack = new GameplayController(this);
		controller = new GameStage(this);

		GameAssets.menuMusic.stop();

		// Both arrays are sized by the number of NoteColor values and indexed by each colour's
		// index field; any colour without a loaded texture keeps null and the loop below skips it.
		glowImages = new Image[Config.NoteColor.values().length];
		noteTrails = new TextureRegion[Config.NoteColor.values().length];
		noteTrails[Config.NoteColor.BLUE.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/blue.png")));
		noteTrails[Config.NoteColor.RED.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/red.png")));
		noteTrails[Config.NoteColor.GREEN.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/green.png")));
		noteTrails[Config.NoteColor.VIOLET.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/violet.png")));

		for (int i = 0; i < Config.NoteColor.values().length; i++) {
			if (noteTrails[i] != null) {
				noteTrails[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.MipMapLinearLinear);

				glowImages[i] = new Image(noteTrails[i]);
			}
		}

		// Glow positions use fixed offsets for screen widths of exactly 1152 or 600 and a fraction
		// of the width otherwise; with a width of 1000 the fallback puts blue at x 405, red at 120
		// and green at 205.
		if (Config.screenWidth == 1152) {
			glowImages[Config.NoteColor.BLUE.index].setX(Config.screenWidth * 0.030f);
			glowImages[Config.NoteColor.BLUE.index].setY(-Config.screenHeight * 0.05f);
		} else if (Config.screenWidth == 600) {
			glowImages[Config.NoteColor.BLUE.index].setX(Config.screenWidth * 0.0265f);
			glowImages[Config.NoteColor.BLUE.index].setY(-Config.screenHeight * 0.043f);
		} else {
			glowImages[Config.NoteColor.BLUE.index].setX(Config.screenWidth * 0.405f);
		}
		glowImages[Config.NoteColor.BLUE.index].setVisible(false);

		// Violet copies blue's position, so blue has to be placed first.
		glowImages[Config.NoteColor.VIOLET.index].setPosition(glowImages[Config.NoteColor.BLUE.index].getX(), glowImages[Config.NoteColor.BLUE.index].getY());
		glowImages[Config.NoteColor.VIOLET.index].setVisible(false);

		if (Config.screenWidth == 1152) {
			glowImages[Config.NoteColor.RED.index].setX(Config.screenWidth * 0.010f);
			glowImages[Config.NoteColor.RED.index].setY(-Config.screenHeight * 0.05f);
		} else if (Config.screenWidth == 600) {
			glowImages[Config.NoteColor.RED.index].setX(-Config.screenWidth * 0.023f);
			glowImages[Config.NoteColor.RED.index].setY(-Config.screenHeight * 0.026f);
		} else {
			glowImages[Config.NoteColor.RED.index].setX(Config.screenWidth * 0.12f);
		}

		glowImages[Config.NoteColor.RED.index].setVisible(false);

		if (Config.screenWidth == 1152) {
			glowImages[Config.NoteColor.GREEN.index].setX(Config.screenWidth * 0.020f);
			glowImages[Config.NoteColor.GREEN.index].setY(-Config.screenHeight * 0.05f);
		} else if (Config.screenWidth == 600) {
			// At width 600 green gets only a y offset and keeps its default x.
			glowImages[Config.NoteColor.GREEN.index].setY(-Config.screenHeight * 0.025f);
		}

		else {
			glowImages[Config.NoteColor.GREEN.index].setX(Config.screenWidth * 0.205f);
		}
		glowImages[Config.NoteColor.GREEN.index].setVisible(false);

		// Orange trails share the NoteColor indexing of noteTrails; violet loads the blue-orange
		// image as well.
		orangeNoteTrails = new TextureRegion[Config.NoteColor.values().length];
		orangeNoteTrails[Config.NoteColor.RED.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/redOrange.png")));
		orangeNoteTrails[Config.NoteColor.GREEN.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/greenOrange.png")));
		orangeNoteTrails[Config.NoteColor.BLUE.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/blueOrange.png")));
		orangeNoteTrails[Config.NoteColor.VIOLET.index] = new TextureRegion(new Texture(Gdx.files.internal("data/Estelas/blueOrange.png")));
		for (int i = 0; i < Config.NoteColor.values().length; i++) {
			if (orangeNoteTrails[i] != null) {
				orangeNoteTrails[i].getTexture().setFilter(TextureFilter.Linear, TextureFilter.MipMapLinearLinear);
			}
		}
		
		// Only one of the violet and blue glows goes on the stage, chosen by Config.girlSelected.
		if (Config.girlSelected) stage.addActor(glowImages[Config.NoteColor.VIOLET.index]);
		else stage.addActor(glowImages[Config.NoteColor.BLUE.index]);
		
		stage.addActor(glowImages[Config.NoteColor.RED.index]);
		stage.addActor(glowImages[Config.NoteColor.GREEN.index]);
		
		// Puts the fretboard flames just under the fretboard.
		flashOverlay.setZIndex(fretboardImage.getZIndex() - 1);
	}

	/**
	 * Does nothing below HIGH quality. Clearing actions first lets a new flash restart cleanly
	 * over one that is still running.
	 */
	private void flashFretboard(final float flashDuration) {
		if (Config.graphicsQuality == GraphicsQuality.HIGH) {
			flashOverlay.getColor().a = 0f;
			flashOverlay.setVisible(true);
			flashOverlay.clearActions();

			if (flashDuration > 0f) {
				// The cast applies before the multiply, so 2.5 s gives r = 2 * 3 = 6 and each
				// alpha step lasts 2.5 / 18 ≈ 0.14 s; the pulses fill two thirds of the duration.
				// Any duration under 1 s gives r = 0 repetitions.
				int r = (int) flashDuration * 3;
				flashOverlay.addAction(Actions.sequence(Actions.fadeIn(0.2f),

						Actions.repeat(r, Actions.sequence(Actions.alpha(0.8f, flashDuration / (r * 3)), Actions.alpha(1.0f, flashDuration / (r * 3)))),
						Actions.fadeOut(0.2f)));
			}

			else {
				// With no positive duration the flash is a fixed 0.65 s: 0.2 s in, 0.2 s hold,
				// 0.25 s out.
				flashOverlay.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(0.2f), Actions.fadeOut(0.25f)));
			}

		}

	}

	private void flashAll(final NOTES n, final float flashDuration) {
		flashSides(n);
		flashFretboard(flashDuration);
	}

	/**
	 * Maps a lane to its flash tint, with blue shown as cyan and violet as magenta; any other
	 * value returns null.
	 */
	private static Color getNoteColor(final NOTES n) {
		switch (n) {

		case RED: {
			return Color.RED;
		}
		case GREEN: {
			return Color.GREEN;
		}
		case BLUE: {
			return Color.CYAN;
		}
		case ORANGE: {
			return Color.ORANGE;
		}
		case VIOLET: {
			return Color.MAGENTA;
		}
		default: {
			break;
		}
		}

		return null;
	}

	/**
	 * Each side flash becomes visible, fades in while taking the note tint over 0.2 s, holds 0.4
	 * s, then goes back to white while fading out over 0.6 s: 1.2 s in all.
	 */
	private void flashSides(final NOTES n) {
		for (int i = 0; i < noteFlashes.length; i++) {
			noteFlashes[i].clearActions();
			noteFlashes[i].addAction(Actions.sequence(
					Actions.visible(true),
					Actions.parallel(Actions.fadeIn(0.2f),	Actions.color(getNoteColor(n), 0.2f)),
					Actions.delay(0.4f), Actions.parallel(Actions.color(Color.WHITE, 0.6f), Actions.fadeOut(0.6f))));
		}
	}

	@Override
	public final void build() {

	}

	/**
	 * Returns one shared region per lane, changed in place on every call, so the result is good
	 * only until the next call for that lane. With h 512, y 300, min 100 and n 20, the region
	 * starts at 212 and is 220 high.
	 */
	public final TextureRegion getTrailRegion(final int min, final int y, final int h, final int n, final HoldNote holdNote) {
		int ref = holdNote.lane.type.ordinal();
		int regionY = h - y;
		int regionHeight = y - min + n;
		if (Config.girlSelected) if (ref == Config.NOTES.BLUE.ordinal()) {
			ref = Config.NOTES.VIOLET.ordinal();
		}

		// imageCreated marks that this hold note already owns its image. The image is created once,
		// hidden, at the lane's glow position and at the judge line's z-index.
		if (!holdNote.imageCreated) {
			// The hold image always uses the normal trail texture, even in orange mode.
			holdNote.image = new Image(noteTrails[ref]);
			holdNote.image.setX(glowImages[ref].getX());
			holdNote.image.setY(glowImages[ref].getY());
			holdNote.image.setVisible(false);
			holdNote.imageCreated = true;

			stage.addActor(holdNote.image);

			holdNote.image.setZIndex(judgeLine.getZIndex());
		}

		if (orangeMode) {
			orangeNoteTrails[ref].setRegionY(regionY);
			orangeNoteTrails[ref].setRegionHeight(regionHeight);
			
			return orangeNoteTrails[ref];

		}

		else {
			noteTrails[ref].setRegionY(regionY);
			noteTrails[ref].setRegionHeight(regionHeight);
			
			return noteTrails[ref];
		}

	}

	/**
	 * Does nothing below HIGH quality; otherwise it marks the lane's aura active in the controller
	 * and resets that lane's aura effect.
	 */
	public final void startRayEffect(final NOTES n) {
		if (Config.graphicsQuality == GraphicsQuality.HIGH) {
			int ref = n.ordinal();
			controller.auraActive[ref] = true;
			controller.auraEffects[ref].reset();
			// the green lane alternates between two ray effects
			if (n == NOTES.GREEN) {
				// Both branches swap the pair and differ only in the flag, so flameActive flips on
				// every green ray.
				if (controller.flameActive[ref]) {
					ParticleEffect effect = controller.auraEffects[ref];
					controller.auraEffects[ref] = controller.flameEffects[ref];
					controller.flameEffects[ref] = effect;
					controller.flameActive[ref] = false;
				} else {
					ParticleEffect effect = controller.auraEffects[ref];
					controller.auraEffects[ref] = controller.flameEffects[ref];
					controller.flameEffects[ref] = effect;
					controller.flameActive[ref] = true;
				}
			}
		}
	}

	private Image starsImage;

	/**
	 * Only logs; it frees none of the trail textures made in the constructor.
	 */
	@Override
	public final void dispose() {
		Gdx.app.log(getClass().getName(), "Disposing the game..");

	}

	@Override
	protected final void refreshStyles() {

	}

	/**
	 * Every path returns false. ESCAPE and BACK toggle pause on any platform, and on desktop the
	 * key then still goes through the debug switch below.
	 */
	@Override
	public final boolean keyDown(int keycode) {
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			togglePause();
		}

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			switch (keycode) {
			// A, S and D log Java-style lines holding the current music position, one per lane.
			case Keys.A: {
				Gdx.app.log(this.getClass().getName(), "note = new NoteInfo();");
				Gdx.app.log(this.getClass().getName(), "note.setTime(" + game.refToActualMusic.getPosition() + "f);");
				Gdx.app.log(this.getClass().getName(), "arrNotes.get(PRESSDOWN.RED.value).add(note);");
				Gdx.app.log(this.getClass().getName(), "");
				// falls through
			}
			// Reached by A as well, so A also toggles forceSpecial and clears forcedSpecial.
			case Keys.E: {
				Config.forceSpecial = !Config.forceSpecial;
				Config.forcedSpecial = -1;
				break;
			}

			// B, G, H, J, N and R each force a given special by storing its enumNoteSpecial
			// ordinal in Config.forcedSpecial.
			case Keys.B: {
				Config.forcedSpecial = enumNoteSpecial.Explotion.ordinal();

				return false;
			}

			case Keys.D: {
				Gdx.app.log(this.getClass().getName(), "note = new NoteInfo();");
				Gdx.app.log(this.getClass().getName(), "note.setTime(" + game.refToActualMusic.getPosition() + "f);");
				Gdx.app.log(this.getClass().getName(), "arrNotes.get(PRESSDOWN.BLUE.value).add(note);");
				Gdx.app.log(this.getClass().getName(), "");
				return false;
			}

			case Keys.G: {
				Config.forcedSpecial = enumNoteSpecial.Drum.ordinal();
				return false;
			}

			case Keys.H: {
				Config.forcedSpecial = enumNoteSpecial.Splash.ordinal();
				return false;
			}
			case Keys.J: {
				Config.forcedSpecial = enumNoteSpecial.Redoblante.ordinal();
				return false;
			}

			case Keys.L: {
				noteTrack.altVolume = false;
				return false;
			}

			case Keys.N: {
				Config.forcedSpecial = enumNoteSpecial.Fire.ordinal();
				return false;
			}

			// O with left shift adds star meter, with right shift raises the multiplier, and with
			// no shift adds one starBonusStep.
			case Keys.O: {
				if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
					noteTrack.addStarMeter();
					return false;
				}

				if (Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
					noteTrack.increaseMultiplier();
					return false;
				}

				noteTrack.starBonus += Config.starBonusStep;
				return false;
			}

			case Keys.Q: {
				if (orangeMode) {
					disableOrangeMode();
					return false;
				}
				enableOrangeMode();
				return false;
			}

			case Keys.R: {
				Config.forcedSpecial = enumNoteSpecial.Ray.ordinal();
				return false;
			}

			case Keys.S: {
				Gdx.app.log(this.getClass().getName(), "note = new NoteInfo();");
				Gdx.app.log(this.getClass().getName(), "note.setTime(" + game.refToActualMusic.getPosition() + "f);");
				Gdx.app.log(this.getClass().getName(), "arrNotes.get(PRESSDOWN.GREEN.value).add(note);");
				Gdx.app.log(this.getClass().getName(), "");
				return false;
			}

			// T toggles the FPS readout and flips the visibility of the explosion and slowdown
			// buttons.
			case Keys.T: {
				Config.showFps = !Config.showFps;

				controller.explosionButton.setVisible(!controller.explosionButton.isVisible());
				controller.slowdownButton.setVisible(!controller.slowdownButton.isVisible());
				return false;
			}

			case Keys.U: {
				noteTrack.altVolume = true;
				return false;
			}

			default: {
				return false;
			}
			}

		}

		return false;
	}

	/**
	 * When paused, this hides the shade and starts the intro flash but leaves paused true.
	 */
	public final void togglePause() {
		if (paused) {
			controller.pauseShade.setVisible(false);
			controller.startIntroFlash();
		}

		else {
			// An active noteTrack pause, which makes render halve delta, is cancelled before the
			// real pause starts.
			if (noteTrack.pauseActive) {
				noteTrack.cancelPause();
			}
			if (orangeMode) controller.pauseTimer();

			paused = true;
			controller.showPausePanel();
			game.refToActualMusic.pause();
			Gdx.app.debug(getClass().getName(), "TimeSong before pause: " + game.refToActualMusic.getPosition());
		}
	}

	/**
	 * NotePools.clearAll runs before every active note is turned into an orange note and marked
	 * consumed.
	 */
	public final void enableOrangeMode() {
		orangeMode = true;
		NotePools.clearAll();
		for (final Note n : noteTrack.activeNotes) {
			n.setDrawable(new TextureRegionDrawable(GameAssets.noteSprites[NOTES.ORANGE.ordinal()]));
			n.type = NOTES.ORANGE;

			// Notes with a linked child have their trail pruned and their drag updated so the
			// trail matches the new state.
			if (Note.hasLinkedChild(n)) {

				n.pruneTrail(true);
				n.updateDrag();
			}

			n.consumed = true;
			if (n instanceof HoldNote) {
				// Child images of hold notes become bonus images with an empty drawable; already
				// activated children run activate again.
				for (final NoteImage h : ((HoldNote) n).childNotes) {
					h.bonus = true;
					h.setDrawable(new TextureRegionDrawable((TextureRegion) null));
					if (h.activated) {

						h.activate();
					}
				}
			}
		}

		fretboardImage.clearActions();
		// The fretboard fades to half alpha over 0.5 s while its tint cycles magenta to orange
		// forever, one second each way.
		fretboardImage.addAction(Actions.alpha(0.5f, 0.5f));
		fretboardImage.addAction(Actions.forever(Actions.sequence(Actions.color(Color.MAGENTA, 1f),
				Actions.color(Color.ORANGE, 1f))));

		// Particles appear only at HIGH quality; every emitter gets back the emission high value
		// saved in emissionHigh, and the effect restarts.
		if (particleEffect != null && Config.graphicsQuality == GraphicsQuality.HIGH) {
			particleEffect.setVisible(true);
			for (ParticleEmitter pe : particleEffect.getEffect().getEmitters()) {
				pe.getEmission().setHigh(this.emissionHigh);

			}

			particleEffect.getEffect().reset();
		}

		noteTrack.fadeOutLanes();
		controller.resetEffects();
	}

	/**
	 * Reverses enableOrangeMode: each active note gets its type and sprite back from its info, and
	 * hold children lose the bonus flag.
	 */
	public final void disableOrangeMode() {
		orangeMode = false;
		NotePools.clearAll();
		for (final Note n : noteTrack.activeNotes) {
			n.type = n.info.getType();

			if (Note.hasLinkedChild(n)) {

				n.pruneTrail(true);
				n.updateDrag();
			}

			n.setDrawable(new TextureRegionDrawable(GameAssets.noteSprites[n.info.getType().ordinal()]));
			if (n instanceof HoldNote) {
				for (final NoteImage h : ((HoldNote) n).childNotes) {
					h.bonus = false;
					// Red, green and blue children get an empty drawable; other note types keep
					// the drawable they have.
					switch (h.noteType) {
					case RED: {
						h.setDrawable(new TextureRegionDrawable((TextureRegion) null));

						break;
					}
					case GREEN: {
						h.setDrawable(new TextureRegionDrawable((TextureRegion) null));

						break;
					}
					case BLUE: {
						h.setDrawable(new TextureRegionDrawable((TextureRegion) null));

						break;
					}
					default: {
						break;
					}
					}

					if (h.activated) {

						h.activate();
					}
				}
			}
		}

		// The star note pool is cleared again after clearAll.
		NotePools.starNotePool.clear();
		fretboardImage.clearActions();
		// A colour action to white also brings alpha back to 1, undoing the half alpha set in
		// orange mode.
		fretboardImage.addAction(Actions.color(Color.WHITE, 0.5f));

		// The effect stays visible, but an emission high of 0 stops new particles from being made.
		if (particleEffect != null) {
			for (ParticleEmitter pe : particleEffect.getEffect().getEmitters()) {
				pe.getEmission().setHigh(0f);

			}

		}

		noteTrack.fadeOutGlows();
		controller.resetEffects();
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		return controller.touchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		return controller.touchDragged(x, y, pointer);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		return controller.touchUp(x, y, pointer, button);
	}

	@Override
	public final boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * @return the difficulty
	 */
	public final DifficultyConfiguration getDifficulty() {
		return difficulty;
	}

	public final void onNoteEvent(final Note note) {
		if (Config.graphicsQuality != Config.GraphicsQuality.LOW) {
			// Star notes flash in their lane's colour; every other note uses its own type.
			final NOTES noteColor = Note.isStarType(note) ? note.lane.type : note.type;

			switch (note.special) {
			// Drum flashes only the left side flash and Redoblante only the right, each a shorter
			// 0.9 s version of flashSides.
			case Drum: {
				noteFlashes[0].clearActions();
				noteFlashes[0].addAction(Actions.sequence(Actions.visible(true),
						Actions.parallel(Actions.fadeIn(0.2f), Actions.color(getNoteColor(noteColor), 0.2f)),
						Actions.delay(0.2f), Actions.parallel(Actions.color(Color.WHITE, 0.5f), Actions.fadeOut(0.5f))));
				break;
			}
			case Splash: {
				flashSides(noteColor);
				break;
			}
			// Fire and Explotion pass the note's duration to flashFretboard, which acts only at
			// HIGH quality.
			case Fire: {
				flashFretboard(note.info.getDuration());
				break;
			}
			case Explotion: {
				flashAll(noteColor, note.info.getDuration());
				break;
			}
			case Redoblante: {
				noteFlashes[1].clearActions();
				noteFlashes[1].addAction(Actions.sequence(Actions.visible(true),
						Actions.parallel(Actions.fadeIn(0.2f), Actions.color(getNoteColor(noteColor), 0.2f)),
						Actions.delay(0.2f), Actions.parallel(Actions.color(Color.WHITE, 0.5f), Actions.fadeOut(0.5f))));
				break;
			}
			case Ray: {
				startRayEffect(note.lane.type);
				break;
			}
			// SuperRay starts the lane's ray and also flashes both sides and the fretboard.
			case SuperRay: {
				startRayEffect(note.lane.type);

				flashAll(noteColor, note.info.getDuration());
				break;
			}
			default: {
				break;
			}

			}

		}
	}

	@Override
	public final void render() {
		float delta = Gdx.graphics.getDeltaTime();

		// While noteTrack has a pause active, everything below runs at half speed.
		if (noteTrack.pauseActive) {
			delta *= 0.5f;
		}

		if (!paused) {

			noteTrack.update(delta);

			stage.act(delta);

			// If updating or acting switched to another screen, the frame stops here, before this
			// screen's slider, timers or drawing.
			if (game.refToScreenActual != this) return;

			slider.setY(slider.getY() + slideSpeed * delta);
			// Worked out every frame but used only at a bound: with a speed of 50 and a random
			// factor of 1.3, hitting 66 gives -65; a later factor of 1.4 gives 91, which the clamp
			// below cuts to 70.
			float reverseSlideSpeed = -slideSpeed * RandomUtil.randomFloat(0.5f, 1.5f);

			if (slider.getY() >= 66.f) {
				slider.setY(66.f);
				slideSpeed = reverseSlideSpeed;
			}

			if (slider.getY() <= -66.f) {
				slider.setY(-66.f);
				slideSpeed = reverseSlideSpeed;
			}

			if (slideSpeed > 70.0f || slideSpeed < -70.0f) {
				slideSpeed = Math.signum(slideSpeed) * 70.0f;
			}

			if (Config.graphicsQuality != GraphicsQuality.LOW) {

				// Every time more than 5 s builds up, both side flashes get the same random
				// rotation speed from 5 to 20 and switch direction.
				spawnTimer += delta;

				if (spawnTimer > spawnInterval) {
					spawnTimer = 0;
					int rand = RandomUtil.randomInt(5, 20);
					noteFlashes[0].setRotationSpeed(rand);
					noteFlashes[1].setRotationSpeed(rand);
					noteFlashes[0].reverseDirection();
					noteFlashes[1].reverseDirection();
				}
			}
		}

		// The controller acts and draws even while paused, so its pause panel keeps updating; it
		// draws after the stage and so appears on top.
		controller.act(delta);

		stage.draw();
		controller.draw();

		// The FPS count is drawn in its own batch pass near the top-right corner.
		if (Config.showFps) {
			stage.getBatch().begin();
			fpsFont.draw(stage.getBatch(), Integer.toString(Gdx.graphics.getFramesPerSecond()) + "FPS", stage.getWidth() - 50f,
					stage.getHeight() - 20f);
			stage.getBatch().end();
		}

	}

}
