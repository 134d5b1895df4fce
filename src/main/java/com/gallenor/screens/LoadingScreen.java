/*
 * Runs the first asset load as a Stage that builds itself one step per act call. Steps 0 and 1
 * create the bar background and foreground sprite, and step 2 queues the menu resources. From step
 * 4 on, each call polls the AssetManager and grows the bar. When polling reports completion, it
 * loads sounds, sets up the menu resources and notifies the activity handler.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;

public final class LoadingScreen extends Stage implements Disposable{
	private String assetPath = "data/Atlas/InitialLoading/";
	private String bgFileName = "loadingBg.jpg";
	private String barBgFileName = "loading-bg-bar.png";
	private String barFgFileName = "loading-fg-bar.png";
	private String fontFileName = "ReklameScript-Bold-54-DropShadow.fnt";
	private Texture backgroundTexture;
	private Texture barBgTexture;
	private Texture barFgTexture;
	private TextureRegion barFgRegion;
	private BitmapFont font;
	private Sprite barSprite;
	private float progress = 0f;
	private int stepIndex;
	private AssetManager assetManager;
	private boolean loaded = false;

	public LoadingScreen(AssetManager assetManager, MyGame.Screens targetScreen) {
		super(new StretchViewport(Config.screenWidth, Config.screenHeight));
		this.assetManager = assetManager;
	}

	/**
	 * mostra
	 */
	public final void onFinished(){
		// Adds the background at half alpha and fades it in over five seconds with a bounce. It is
		// not reached from act, so the background appears only once this is called.
		backgroundTexture = new Texture(Gdx.files.internal(assetPath + bgFileName));
		Image image = new Image(backgroundTexture);
		image.addAction(Actions.sequence(Actions.alpha(.5f),
				Actions.fadeIn(5f, Interpolation.bounceOut)));
		addActor(image);
	}
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		// stepIndex increments after the switch, so cases 0 to 3 each run on one call; case 3 is
		// an idle call, and every later call takes the default branch.
		switch(stepIndex){
		case 0:
			barBgTexture = new Texture(Gdx.files.internal(assetPath + barBgFileName));
			barBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
			Image barBgActor = new Image(barBgTexture);
			barBgActor.setPosition(getWidth()/2 - (barBgActor.getWidth()/2),getHeight()*0.22f);
			barBgActor.addAction(Actions.sequence(Actions.alpha(.25f),
					Actions.fadeIn(2f)));
			addActor(barBgActor);
			break;
		case 1: 
			barFgTexture = new Texture(Gdx.files.internal(assetPath + barFgFileName));
			barFgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
			barFgRegion = new TextureRegion(barFgTexture);
			barSprite = new Sprite(barFgRegion);
			barSprite.setPosition(getWidth()/2 - (barFgTexture.getWidth()/2),getHeight()*0.22f);
			float regionSuby = barBgTexture.getHeight();
			// Zero height, with region Y at the background's height, leaves the bar empty until
			// progress arrives.
			barSprite.setSize(barSprite.getWidth(),0);
			barSprite.setRegionY((int)regionSuby);
			break;
		case 2:
			MyGame.instance.assets.loadMenuResources();
			break;
		case 3: break;
		default:
			if (!assetManager.update()) { 
				// Adds 0.03 so the bar shows some fill early, but keeps the raw value when the sum
				// would pass 1: 0.5 becomes 0.53, while 0.98 stays 0.98.
				progress = assetManager.getProgress() + 0.03f > 1 ? assetManager.getProgress() : assetManager.getProgress() + 0.03f ;
				float newHeight = progress * barFgTexture.getHeight();
				// With both textures 200 pixels high and progress 0.53, the height is 106 and
				// region Y is 94, so the bar grows as region Y falls.
				float newSuby = barBgTexture.getHeight() - newHeight;
				barSprite.setSize(barSprite.getWidth(),(int)newHeight);
				barSprite.setRegionY((int)newSuby);
			}else{
				GameAssets.loadSounds();
				MyGame.instance.assets.setupMenuResources();
				MyGame.instance.activityHandler.afterFirstLoading();
			} 
			break;
		}
		stepIndex++;	
	}

	/**
	 * Advances one step using the frame's delta time, then draws.
	 */
	public final void render() {
		act(Gdx.graphics.getDeltaTime());
		draw();
	}

	@Override
	public final void dispose() {
		// Each resource is disposed only if it was created, since dispose may run before act has
		// reached the step that makes it.
		if (backgroundTexture != null)
			backgroundTexture.dispose();
		if (barBgTexture != null)
			barBgTexture.dispose();
		if (barFgTexture != null)
			barFgTexture.dispose();
		if (font != null)
			font.dispose();
	}
	@Override
	public final void draw() {
		super.draw();
		// The sprite is drawn by hand outside the stage's actors. Drawing waits until stepIndex
		// passes 4, which after act's increment is the first polling call.
		if(stepIndex>4){
			getBatch().begin();
			barSprite.draw(getBatch());
			getBatch().end();
		}			 
	}
}
