/*
 * Base class for screens. Each screen gets a stage scaled to the configured screen size, with an
 * optional fade-in, and is redrawn every frame. Back keys are handled here. The two static-style
 * helpers decide whether to swap assets when moving between the game group (GAME, GAMEOVER,
 * LEVELCOMPLETED) and the menu screens. Subclasses supply build and refreshStyles. show() calls
 * refreshStyles on every visit except the first, then makes sure menu music is playing.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.MyGame.Screens;

public abstract class BaseScreen implements InputProcessor, Disposable {
	protected BitmapFont fpsFont;
	public Stage stage;
	public MyGame game;
	/**
	 * True until the first pass through the 'show' method
	 */
	private boolean firstShow = true;
	
	public BaseScreen(MyGame nGame, boolean fadeIn) {
		this(nGame, false, fadeIn);
	}
	
	public BaseScreen (MyGame nGame, boolean ignore, boolean fadeIn) {
		game = nGame;
		stage = new Stage(new StretchViewport(Config.screenWidth, Config.screenHeight));
		if (fadeIn) {
			// The stage starts fully transparent and fades in over Config.fadeInDuration seconds.
			SequenceAction seq = Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(Config.fadeInDuration));
			stage.addAction(seq);
		}
		stage.getCamera();
		fpsFont = new BitmapFont();
	}

	/**
	 * Unloads the game or the menu assets when switching between game and menu screens.
	 * @return true if assets were unloaded
	 */
	public static boolean unloadAssets(Screens oldScreen, Screens nextScreen) {
		//Cls.
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// may be we need to unload our assets.
		if( (oldScreen == Screens.GAME || oldScreen == Screens.GAMEOVER || oldScreen == Screens.LEVELCOMPLETED) && !(nextScreen == Screens.GAME || nextScreen == Screens.GAMEOVER || nextScreen == Screens.LEVELCOMPLETED) ) {
			// Leaving the game group for any other screen releases the game assets.
			GameAssets.unloadGameAssets();
			return true;
		}
		// The opposite direction, from a menu screen into the game group, releases the menu assets
		// instead. Moves inside one group, such as GAME to GAMEOVER, fall through and return
		// false.
		if( !(oldScreen == Screens.GAME || oldScreen == Screens.GAMEOVER || oldScreen == Screens.LEVELCOMPLETED) && (nextScreen == Screens.GAME || nextScreen == Screens.GAMEOVER || nextScreen == Screens.LEVELCOMPLETED) ) {
			GameAssets.unloadMenuAssets();
			return true;
		}
		return false;
	}

	/**
	 * Loading counterpart of unloadAssets. FIRST_LOAD, or leaving the game group, loads the menu
	 * resources. Entering the game group from outside loads the game resources and starts the
	 * current song. A move within one group loads nothing.
	 */
	public void loadAssets(Screens oldScreen, Screens nextScreen) {
		//Cls.
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if( oldScreen == Screens.FIRST_LOAD || ((oldScreen == Screens.GAME || oldScreen == Screens.GAMEOVER || oldScreen == Screens.LEVELCOMPLETED) && !(nextScreen == Screens.GAME || nextScreen == Screens.GAMEOVER || nextScreen == Screens.LEVELCOMPLETED)) ) {
			MyGame.instance.assets.loadMenuResources();
			Gdx.app.log("Cargue", "LoadMenu()");
		}
		else if( !(oldScreen == Screens.GAME || oldScreen == Screens.GAMEOVER || oldScreen == Screens.LEVELCOMPLETED) && (nextScreen == Screens.GAME || nextScreen == Screens.GAMEOVER || nextScreen == Screens.LEVELCOMPLETED) ) {
			MyGame.instance.assets.loadGameResources();
			GameAssets.playActualSong();
			Gdx.app.log("Cargue", "LoadGame()");
		}
	}
	
	public void onHide() {
	}

	public void onShow() {
	}
	
	/**
	 * Acts and draws the stage using the frame delta. When Config.flagA3 is set, it also draws an
	 * FPS counter 50 units from the right edge and 20 from the top. That draw needs its own
	 * begin/end pair because stage.draw has already closed the batch.
	 */
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		stage.act(delta);
		stage.draw();
		if(Config.flagA3) {
			stage.getBatch().begin();
			fpsFont.draw(stage.getBatch(), Integer.toString(Gdx.graphics.getFramesPerSecond()) + "FPS", stage.getWidth() - 50, stage.getHeight() - 20);
			stage.getBatch().end();
		}
	}

	public abstract void build();
	
	protected abstract void refreshStyles();
	
	/**
	 * Called every time the screen is revealed
	 */
	public void show() {
		// The first call skips refreshStyles; every later call restyles the widgets before music
		// is checked.
		if (firstShow) {
			// we have shown the screen once now. Take off the first show flag
			firstShow = false;
		}
		else {
			// refresh the widget styles
			refreshStyles();
		}

		playBackgroundMusic();
	}
	
	protected void goBack() {
		game.BackScreen();
	}
	
	protected void playBackgroundMusic() {
		// Music starts only if the menu track is silent and the current screen is not GAME, so
		// showing a menu screen again does not restart it.
		if(!GameAssets.menuMusic.isPlaying() && game.actualScreen != Screens.GAME) {
			MyGame.instance.playMusic();
		}
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		// Both Escape and the Android back key navigate back and consume the event.
		if (Keys.ESCAPE == keyCode || Keys.BACK == keyCode) {
			// back button
			goBack();
			return true;
		}

		// With Config.flagA3 set, P and L each add one to the stored picks and levels, and S opens
		// settings. These keys still return false.
		if(Config.flagA3) {
			if (keyCode == Keys.P) {
				Config.preferenceStore.addPick(1);
			}
			if (keyCode == Keys.L ) {
				Config.preferenceStore.addLevels(1);
			}
			if (keyCode == Keys.S) {
				// go to the settings screen
	            game.setActualScreen(Screens.SETTINGS);
			}
		}
		return false;
	}
}
