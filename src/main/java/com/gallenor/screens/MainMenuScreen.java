package com.gallenor.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.Config;
import com.gallenor.EffectManager;
import com.gallenor.GameAssets;
import com.gallenor.GameSetup;
import com.gallenor.MyGame;
import com.gallenor.PressableImage;
import com.gallenor.engine.ParticleActor;
import com.gallenor.engine.RandomUtil;

/**
 * Animated main menu with play and more-games buttons, particle effects and a touch burst wherever
 * the screen is pressed.
 */
public final class MainMenuScreen extends BaseScreen {
    PressableImage playButton;
    PressableImage settingsButton;
    ParticleActor playEffect;
    private ParticleActor touchEffect;
    ParticleActor idleEffect;
    private Image logoImage, titleImage, subtitleImage, footerImage;

    private String logoTexturePath;
    private Texture logoTexture;

    public MainMenuScreen(final MyGame game, boolean animate){
        super(game, true);
        logoTexturePath = GameAssets.bgMenuPath;
        // The texture must already be in the asset manager. AssetManager.get throws if it is not
        // loaded.
        logoTexture = GameAssets.assetManager.get(logoTexturePath, Texture.class);
        logoImage = new Image(new Sprite(logoTexture));
        titleImage = new Image(GameAssets.backLightsSprite);
        subtitleImage = new Image(GameAssets.menuCharactersSprite);
        footerImage = new Image(GameAssets.menuLogoSprite);

        playButton = new PressableImage(new SpriteDrawable(GameAssets.playSprite),
                new SpriteDrawable(GameAssets.playPressedSprite));
        playButton.addListener(new NextScreenClickListener(this));
        settingsButton = new PressableImage(new SpriteDrawable(GameAssets.moreGamesSprite),
                new SpriteDrawable(GameAssets.moreGamesSprite));
        settingsButton.addListener(new MoreGamesClickListener(this));

        titleImage.setX(Config.screenWidth / 2 - titleImage.getWidth() / 2);
        // The top sits 0.1 heights below the top of the screen. For example, a height of 100 gives
        // y = virtualHeight − 110.
        titleImage.setY(Config.screenHeight - titleImage.getHeight() * 1.1f);

        subtitleImage.setX(Config.screenWidth / 2 - subtitleImage.getWidth() / 2);
        subtitleImage.setY(titleImage.getY());
        subtitleImage.setOrigin(subtitleImage.getWidth() / 2, subtitleImage.getHeight() / 2);
        // Scale 0 hides the subtitle until its grow-in action starts after 0.5 s.
        subtitleImage.setScale(0f);

        footerImage.setX(Config.screenWidth / 2 - footerImage.getWidth() / 2);
        // The footer sits a fraction of its own height below the subtitle. For a height of 70,
        // that is 40 units lower.
        footerImage.setY(subtitleImage.getY() - footerImage.getHeight() / 1.75f);

        playButton.setX(Config.screenWidth / 2 - playButton.getWidth() / 2);
        playButton.setY(Config.screenHeight / 2 - playButton.getHeight() * 1.25f);
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);

        settingsButton.setX(Config.screenWidth / 2 - settingsButton.getWidth() / 2);
        // Leaves a 10-unit gap under the play button.
        settingsButton.setY(playButton.getY() - settingsButton.getHeight() - 10);
        settingsButton.setOrigin(settingsButton.getWidth() / 2, settingsButton.getHeight() / 2);
        settingsButton.setScale(0f);

        footerImage.setScale(0f);
        footerImage.setOrigin(footerImage.getWidth() / 2, footerImage.getHeight() / 2);

        titleImage.setOrigin(titleImage.getWidth() / 2, titleImage.getHeight() / 2);
        // The random values are drawn once, when this action is built, so every loop repeats the
        // same flicker rather than a new one.
        titleImage.addAction(forever(parallel(
                sequence(fadeOut(RandomUtil.randomFloat(.1f, .3f)),
                        fadeIn(RandomUtil.randomFloat(.1f, .3f)),
                        sequence(
                                scaleTo(RandomUtil.randomFloat(.7f, .9f),
                                        RandomUtil.randomFloat(.7f, .9f),
                                        RandomUtil.randomFloat(.1f, .3f)),
                                scaleTo(RandomUtil.randomFloat(1f, 1.1f),
                                        RandomUtil.randomFloat(1f, 1.1f),
                                        RandomUtil.randomFloat(.3f, .6f))
                        ),
                        rotateTo(RandomUtil.randomFloat(-10, 10),
                                RandomUtil.randomFloat(.2f, .5f))
                )
        )));
        subtitleImage.addAction(sequence(
                delay(0.5f),
                scaleTo(1f, 1f, 0.25f),
                GameSetup.createPulseAction()
        ));
        // Intro bounce after 1 s: 1.2 → 0.8 → 1 over 0.5 s.
        playButton.addAction(sequence(
                delay(1.f),
                scaleTo(1.2f, 1.2f, 0.15f),
                scaleTo(0.8f, 0.8f, 0.15f),
                scaleTo(1f, 1f, .2f))
        );
        settingsButton.addAction(sequence(
                delay(1.f),
                scaleTo(1.2f, 1.2f, 0.15f),
                scaleTo(0.8f, 0.8f, 0.15f),
                scaleTo(1f, 1f, .2f))
        );

        // The effects must exist before the addActor calls below.
        buildEffects();

        //add to stage
        stage.addActor(logoImage);
        // Add order is draw order: the background goes first, the effects sit behind the title
        // art, and the touch burst is added last so it draws over everything.
        stage.addActor(playEffect);
        stage.addActor(idleEffect);
        stage.addActor(titleImage);
        stage.addActor(subtitleImage);
        stage.addActor(footerImage);
        stage.addActor(playButton);
        stage.addActor(settingsButton);
        stage.addActor(touchEffect);

        //start animations
        footerImage.addAction(sequence(
                delay(1.5f),
                scaleTo(1f, 1f, 0.25f),
                GameSetup.createPulseAction(),
                run(new StartAnimationsRunnable(this))
        ));
        // The heartbeat starts once the intro bounce has ended. One cycle lasts 0.2 + 0.9 + 0.4 + 0.9
        // = 2.4 s and repeats forever.
        playButton.addAction(sequence(
                delay(1.5f),
                forever(sequence(
                        scaleTo(1.05f, 1.05f, 0.1f),
                        scaleTo(1.0f, 1.0f, 0.1f),
                        delay(0.9f),
                        scaleTo(1.05f, 1.05f, 0.1f),
                        scaleTo(1.0f, 1.0f, 0.1f),
                        scaleTo(1.05f, 1.05f, 0.1f),
                        scaleTo(1.0f, 1.0f, 0.1f),
                        delay(0.9f)))));
        settingsButton.addAction(sequence(
                delay(1.5f),
                forever(sequence(
                        scaleTo(1.05f, 1.05f, 0.1f),
                        scaleTo(1.0f, 1.0f, 0.1f),
                        delay(0.9f),
                        scaleTo(1.05f, 1.05f, 0.1f),
                        scaleTo(1.0f, 1.0f, 0.1f),
                        scaleTo(1.05f, 1.05f, 0.1f),
                        scaleTo(1.0f, 1.0f, 0.1f),
                        delay(0.9f)))));
        Gdx.app.log("TIME", "Main menu finish loading");
    }

    private void buildEffects(){
        playEffect = new ParticleActor(EffectManager.notesMenuPath);
        playEffect.getEffect().setPosition(Config.screenWidth / 2, Config.screenHeight * .8f);
        touchEffect = new ParticleActor(EffectManager.buttonPressedPath);
        idleEffect = new ParticleActor(EffectManager.menuBubblesPath);
        idleEffect.getEffect().setPosition(Config.screenWidth / 2, Config.screenHeight * .9f);
    }

    @Override
    protected void refreshStyles() {
        if(!GameAssets.menuMusic.isPlaying() &&  Config.preferenceStore.isSoundEnabled())
            GameAssets.playMusic(GameAssets.menuMusic, 0.3f, true);
        // Fetched again so the image follows whatever texture is now stored under logoTexturePath.
        logoTexture = GameAssets.assetManager.get(logoTexturePath, Texture.class);
        logoImage.setDrawable(new SpriteDrawable(new Sprite(logoTexture)));

        // The old effects are detached before rebuilding. Otherwise both the old and new actors
        // would stay on the stage.
        playEffect.remove();
        touchEffect.remove();
        idleEffect.remove();

        buildEffects();

        //add to stage
        stage.getRoot().addActorAfter(logoImage, playEffect);
        stage.getRoot().addActorAfter(playEffect, idleEffect);
        stage.addActor(touchEffect);
    }

    @Override
    public void build() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void show() {
        super.show();
        game.activityHandler.showBanner(false);
        game.activityHandler.showPlusOne();
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean consumed = false;
        // Back and escape go to the base handling. On desktop every other key is consumed and S
        // opens settings. Elsewhere, other keys are left unconsumed.
        if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK)
            consumed = super.keyDown(keycode);
        else {
            if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
                switch (keycode) {
                    case Input.Keys.S:
                        MyGame.instance.goToScreen(MyGame.Screens.SETTINGS);
                        break;
                }
                consumed = true;
            }
        }

        return consumed;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 v2 = new Vector2(screenX, screenY);
        // The effect lives in stage units, so the screen point is converted first. The burst
        // restarts on every touch, whether or not an actor is hit.
        stage.screenToStageCoordinates(v2);
        touchEffect.getEffect().setPosition(v2.x, v2.y);
        touchEffect.getEffect().start();
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return stage.touchUp(screenX, screenY, pointer, button);
    }
}
