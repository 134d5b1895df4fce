/*
 * Builds the animated main menu from a background, particle effects, flickering back lights,
 * characters, a logo and two buttons. Each is positioned from the screen size, and most start at
 * scale 0 so that timed scale actions reveal them. The order of the stage.addActor calls fixes
 * drawing order, and refreshStyles rebuilds the particle effects and slots them back into the same
 * layers. touchDown moves and fires the touch effect before passing the event on to the stage.
 */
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

public final class MainMenuScreen extends BaseScreen {
    PressableImage playButton;
    PressableImage moreGamesButton;
    ParticleActor notesEffect;
    private ParticleActor touchEffect;
    ParticleActor bubblesEffect;
    private Image backgroundImage, backLightsImage, charactersImage, logoImage;

    /**
     * Kept so refreshStyles can fetch the texture again from the asset manager under the same
     * path.
     */
    private String backgroundTexturePath;
    private Texture backgroundTexture;

    public MainMenuScreen(final MyGame game, boolean animate){
        super(game, true);
        backgroundTexturePath = GameAssets.bgMenuPath;
        backgroundTexture = GameAssets.assetManager.get(backgroundTexturePath, Texture.class);
        backgroundImage = new Image(new Sprite(backgroundTexture));
        backLightsImage = new Image(GameAssets.backLightsSprite);
        charactersImage = new Image(GameAssets.menuCharactersSprite);
        logoImage = new Image(GameAssets.menuLogoSprite);

        playButton = new PressableImage(new SpriteDrawable(GameAssets.playSprite),
                new SpriteDrawable(GameAssets.playPressedSprite));
        playButton.addListener(new NextScreenClickListener(this));
        moreGamesButton = new PressableImage(new SpriteDrawable(GameAssets.moreGamesSprite),
                new SpriteDrawable(GameAssets.moreGamesSprite));
        moreGamesButton.addListener(new MoreGamesClickListener(this));

        // Each element is centred as half the screen width minus half its own width; for a screen
        // width of 480 and an image 200 wide, x is 240 - 100 = 140.
        backLightsImage.setX(Config.screenWidth / 2 - backLightsImage.getWidth() / 2);
        // The bottom edge sits 1.1 heights below the screen top, leaving a tenth of its height as
        // margin; with a screen height of 800 and a height of 300, y is 800 - 330 = 470.
        backLightsImage.setY(Config.screenHeight - backLightsImage.getHeight() * 1.1f);

        charactersImage.setX(Config.screenWidth / 2 - charactersImage.getWidth() / 2);
        charactersImage.setY(backLightsImage.getY());
        // A centred origin makes scaling and rotation pivot on the middle instead of the
        // lower-left corner.
        charactersImage.setOrigin(charactersImage.getWidth() / 2, charactersImage.getHeight() / 2);
        // Scale 0 hides the characters until their grow-in action starts after 0.5 s.
        charactersImage.setScale(0f);

        logoImage.setX(Config.screenWidth / 2 - logoImage.getWidth() / 2);
        // The logo sits a fraction of its own height below the characters. For a height of 70,
        // that is 40 units lower.
        logoImage.setY(charactersImage.getY() - logoImage.getHeight() / 1.75f);

        playButton.setX(Config.screenWidth / 2 - playButton.getWidth() / 2);
        // The whole button lies below mid-screen; with a screen height of 800 and a height of 100,
        // y is 400 - 125 = 275, so its top is at 375.
        playButton.setY(Config.screenHeight / 2 - playButton.getHeight() * 1.25f);
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);

        moreGamesButton.setX(Config.screenWidth / 2 - moreGamesButton.getWidth() / 2);
        moreGamesButton.setY(playButton.getY() - moreGamesButton.getHeight() - 10);
        moreGamesButton.setOrigin(moreGamesButton.getWidth() / 2, moreGamesButton.getHeight() / 2);
        moreGamesButton.setScale(0f);

        logoImage.setScale(0f);
        logoImage.setOrigin(logoImage.getWidth() / 2, logoImage.getHeight() / 2);

        backLightsImage.setOrigin(backLightsImage.getWidth() / 2, backLightsImage.getHeight() / 2);
        // The random values are drawn once while the action is built, so every loop repeats the
        // same durations, scales and angle. The fades, the shrink-then-grow and the rotation run
        // one after another inside a single sequence.
        backLightsImage.addAction(forever(parallel(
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
        charactersImage.addAction(sequence(
                delay(0.5f),
                scaleTo(1f, 1f, 0.25f),
                GameSetup.createPulseAction()
        ));
        // After the 1 s delay, the bounce takes 0.15 + 0.15 + 0.2 = 0.5 s and ends at 1.5 s;
        // overshooting to 1.2 and dipping to 0.8 before settling at 1 gives the pop.
        playButton.addAction(sequence(
                delay(1.f),
                scaleTo(1.2f, 1.2f, 0.15f),
                scaleTo(0.8f, 0.8f, 0.15f),
                scaleTo(1f, 1f, .2f))
        );
        moreGamesButton.addAction(sequence(
                delay(1.f),
                scaleTo(1.2f, 1.2f, 0.15f),
                scaleTo(0.8f, 0.8f, 0.15f),
                scaleTo(1f, 1f, .2f))
        );

        // Must run before the addActor calls below, which need the particle actors to exist.
        buildEffects();

        //add to stage
        stage.addActor(backgroundImage);
        // Added right after the background so the notes and bubbles draw behind the lights,
        // characters and buttons.
        stage.addActor(notesEffect);
        stage.addActor(bubblesEffect);
        stage.addActor(backLightsImage);
        stage.addActor(charactersImage);
        stage.addActor(logoImage);
        stage.addActor(playButton);
        stage.addActor(moreGamesButton);
        // Added last so the tap particles draw over every other actor.
        stage.addActor(touchEffect);

        //start animations
        logoImage.addAction(sequence(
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
        // Runs alongside the earlier bounce action on the same actor; the shared 1.5 s delay keeps
        // the heartbeats of the two buttons in step.
        moreGamesButton.addAction(sequence(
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
        notesEffect = new ParticleActor(EffectManager.notesMenuPath);
        // Notes are emitted at 80% of the screen height and bubbles higher, at 90%; the touch
        // effect has no fixed spot because touchDown moves it.
        notesEffect.getEffect().setPosition(Config.screenWidth / 2, Config.screenHeight * .8f);
        touchEffect = new ParticleActor(EffectManager.buttonPressedPath);
        bubblesEffect = new ParticleActor(EffectManager.menuBubblesPath);
        bubblesEffect.getEffect().setPosition(Config.screenWidth / 2, Config.screenHeight * .9f);
    }

    @Override
    protected void refreshStyles() {
        // Menu music restarts at volume 0.3, looping, only when it is silent and sound is on, so a
        // track that is already playing is not cut off.
        if(!GameAssets.menuMusic.isPlaying() &&  Config.preferenceStore.isSoundEnabled())
            GameAssets.playMusic(GameAssets.menuMusic, 0.3f, true);
        // Fetched again so the image follows whatever texture is now stored under backgroundTexturePath.
        backgroundTexture = GameAssets.assetManager.get(backgroundTexturePath, Texture.class);
        backgroundImage.setDrawable(new SpriteDrawable(new Sprite(backgroundTexture)));

        // The old actors are taken off the stage before new ones are built, so each effect is on
        // the stage once.
        notesEffect.remove();
        touchEffect.remove();
        bubblesEffect.remove();

        buildEffects();

        //add to stage
        stage.getRoot().addActorAfter(backgroundImage, notesEffect);
        // With the notes already re-inserted right after the background, the bubbles go right
        // after the notes. This restores the constructor's layering instead of drawing the effects
        // on top.
        stage.getRoot().addActorAfter(notesEffect, bubblesEffect);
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
        // Back and Escape go to the base screen. On desktop, S opens settings and every other key
        // is still reported as consumed; on other platforms, other keys fall through with false.
        boolean consumed = false;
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
        // Screen coordinates have a top-left origin with y pointing down, so converting them to
        // stage coordinates puts the effect where the finger is.
        stage.screenToStageCoordinates(v2);
        touchEffect.getEffect().setPosition(v2.x, v2.y);
        touchEffect.getEffect().start();
        // The stage still receives the touch, so the buttons react as usual.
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
