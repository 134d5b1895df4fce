package com.gallenor.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.ImageStack;
import com.gallenor.MyGame;

/**
 * Standalone screen showing the common background, a centred popup sprite and a back button.
 */
public final class LogoScreen extends BaseScreen{
	private Texture background;
	private ImageStack logoImage;
	private Image logo;
	private ImageButton backButton;
	public LogoScreen(MyGame myGame, boolean isCarousel) {
		super(myGame, true);
		game.activityHandler.showBanner(false);
		
		background =GameAssets.assetManager.get(GameAssets.bgCommonPath, Texture.class);
		logoImage = new ImageStack();
		logoImage.addImage(new Image(background));
		stage.addActor(logoImage);
	
		logo = new Image(GameAssets.settingsPopupBgSprite);
		// Centres the popup in the screenWidth by screenHeight area; screenWidth/2 is integer division.
		// For example, a 480-wide area and a 300-wide sprite give x = 90.
		logo.setPosition(Config.screenWidth/2-GameAssets
				.settingsPopupBgSprite.getWidth()/2, Config.screenHeight/2-GameAssets
				.settingsPopupBgSprite.getHeight()/2);
		stage.addActor(logo);
		
		// With no drawable the image has zero size and draws nothing, so this centres a point
		// horizontally at 85% of the popup's height.
		Image logoText = new Image();
		logoText.setX(logo.getX()+logo.getWidth()/2-logoText.getWidth()/2);
		logoText.setY(logo.getY()+logo.getHeight()*0.85f);
		stage.addActor(logoText);
	
		backButton = new ImageButton(new SpriteDrawable(GameAssets.btnBackSprite));
		// Centred under the popup so that half the button overlaps its bottom edge.
		backButton.setPosition(logo.getX()+logo.getWidth()/2 - backButton.getWidth()/2, logo.getY()-backButton.getHeight()/2);
		backButton.addListener(new BackClickListener(this));
		
		stage.addActor(backButton);
	}
	@Override
	protected final void refreshStyles() {
	}
	
	@Override
	public final void build() {
	}

	@Override
	public final void dispose() {
		// The background belongs to the asset manager, and other screens still draw it.
	}
	/**
	 * Key and mouse-move events are not consumed. Touch events go to the stage so the back button
	 * receives its clicks.
	 */
	@Override
	public final boolean keyDown(int keycode) {
		return false;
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
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}	
	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer,int button) {
		return stage.touchDown(screenX, screenY, pointer, button);
	}
	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return stage.touchDragged(screenX, screenY, pointer);
	}
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer,int button) {
		return stage.touchUp(screenX, screenY, pointer, button);
	}
}
