/*
 * Each render pumps the shared AssetManager. updateLoading then picks up the size-27 font when it
 * first loads, shows a tip and feeds the loading progress to the bar. Once progress reaches 1, the
 * transitioned flag lets exactly one setup-and-switch happen: game resources, menu resources, or
 * for LOADING the sounds followed by NextScreen. Key, mouse-move and scroll input are ignored, and
 * touches are passed on to the stage.
 */
package com.gallenor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.hud.HorizontalProgressBar;

/**
 * Loading screen that drives the shared asset manager every frame and shows an optional progress
 * bar and a tip. When loading finishes it switches exactly once, either to nextScreen or, for
 * LOADING, to the game's next step.
 */
public final class TransitionLoadingScreen extends BaseScreen {
    private Label tipLabel;
    /**
     * Made in showTip and holding only the label style for the tip; it stays null if no tip is
     * shown.
     */
    private Skin skin;

    /**
     * Guards showTip so the tip table is added at most once.
     */
    private boolean tipShown;

    private MyGame.Screens nextScreen;
    /**
     * Set on the frame loading completes; later frames skip the switch and its resource setup.
     */
    private boolean transitioned;
    /**
     * Decides whether the background and bar are built and whether a tip may appear with a font
     * that was already loaded.
     */
    private boolean showProgress;

    /**
     * Stays null when showProgress is false, and updateLoading then skips the progress update.
     */
    private HorizontalProgressBar progressBar;

    public TransitionLoadingScreen(MyGame game, MyGame.Screens nextScreen, boolean showProgress) {
        super(game, true);
        this.nextScreen = nextScreen;
        this.showProgress = showProgress;
        // The stage uses virtual units, so every position below scales with the window rather than
        // with real pixels.
        stage = new Stage(new StretchViewport(Config.screenWidth, Config.screenHeight));

        if (showProgress) {
            // Added before the bar, so the stage draws the background beneath it.
            stage.addActor(new Image(GameAssets.loadingBgTexture));
            if (progressBar == null) {
                progressBar = new HorizontalProgressBar(new Sprite(GameAssets.loadingProgressBackTexture),
                        new Sprite(GameAssets.loadingProgressForeTexture));
                // The bar is placed at 11.57% of the virtual width and a quarter of the virtual
                // height.
                progressBar.setPosition(Config.screenWidth * .1157f, Config.screenHeight * .25f);
                stage.addActor(progressBar);
            }
        }
    }

    private void showTip (BitmapFont font) {
        // The table is sized to the tip texture, so its background is drawn at the texture's size.
        Table tipTable = new Table();
        tipTable.setBackground(new SpriteDrawable(new Sprite(GameAssets.loadingTxtTexture)));
        tipTable.setSize(GameAssets.loadingTxtTexture.getWidth(), GameAssets.loadingTxtTexture.getHeight());
        // Padding is 20% of the table's own height, so the wrapped tip sits above the bottom edge
        // of its background.
        tipTable.bottom().center().padBottom(Value.percentHeight(.2f));
        // Centred horizontally, with the bottom edge at 1/16 of the stage height.
        tipTable.setPosition( (stage.getWidth() - tipTable.getWidth()) / 2, stage.getHeight() / 16f);

        // A fresh skin holds a white label style built on the given font.
        skin = new Skin();
        LabelStyle labelStyle;
        labelStyle = new LabelStyle(font, Color.WHITE);
        skin.add("default", labelStyle);
        // Label(String, Skin) looks up the "default" LabelStyle, which is registered just above.
        tipLabel = new Label(GameAssets.tipsLoader.getCurrentTip(), skin);

        tipLabel.setWrap(true);
        tipLabel.setAlignment(Align.center);

        // Limiting the width to 75% of the background makes the wrapped text stay inside the
        // image.
        tipTable.add(tipLabel).width(GameAssets.loadingTxtTexture.getWidth() * .75f);
        stage.addActor(tipTable);

        // This keeps later frames from adding a second tip table.
        tipShown = true;
    }

    /**
     * On the frame the font first finishes loading, the tip is shown even without showProgress. If
     * the font was loaded before this screen, the tip appears only when showProgress is set.
     */
    private void updateLoading() {
        // A null static font means no screen has fetched it from the manager yet; that is also the
        // frame on which it becomes available.
        if (GameAssets.bigFont27 == null && GameAssets.assetManager.isLoaded("data/fonts/ReklameScript-Bold-27.fnt")) {
            GameAssets.bigFont27 = GameAssets.assetManager.get("data/fonts/ReklameScript-Bold-27.fnt");

            showTip(GameAssets.bigFont27);
        } else if (GameAssets.bigFont27 != null && !tipShown && showProgress) {
            showTip(GameAssets.bigFont27);
        }

        if (progressBar != null) {
            // The asset manager's progress runs from 0 to 1 and is passed on every frame.
            progressBar.setProgress(GameAssets.assetManager.getProgress(), 0);
        }
    }

    @Override
    protected void refreshStyles() {
    }

    @Override
    public void build() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();

        // Update runs before the progress checks so the frame that completes loading is acted on
        // at once.
        GameAssets.assetManager.update();

        // LOADING as the target means the boot load. It loads sounds and advances with NextScreen
        // instead of goToScreen.
        if (nextScreen != MyGame.Screens.LOADING) {
            updateLoading();

            // The check is at least 1 rather than exactly 1, so a completed load is acted on
            // whatever value is reported.
            if (GameAssets.assetManager.getProgress() >= 1f && !transitioned) {
                // The flag is set before the callbacks so the frames that render before the switch
                // cannot repeat them.
                transitioned = true;

                // Gameplay screens get the game-asset setup. Every other target gets the
                // menu-asset setup.
                if (nextScreen == MyGame.Screens.GAME || nextScreen == MyGame.Screens.GAMEOVER || nextScreen == MyGame.Screens.LEVELCOMPLETED) {
                    // These three targets need the game resources set up before the switch.
                    game.assets.setupGameResources();
                } else {
                    game.assets.setupMenuResources();
                }

                game.goToScreen(nextScreen);
            }
        } else {
            updateLoading();

            if (GameAssets.assetManager.getProgress() >= 1f && !transitioned) {
                transitioned = true;

                // Sounds are loaded before NextScreen, so they are ready when the next step
                // starts.
                game.assets.loadSounds();

                game.NextScreen();
            }
        }

        // The stage still acts and draws on the frame that triggers the switch.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Key presses are not handled here, so they are reported as unhandled.
        return false;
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
        // Touches go to the stage, which reports whether an actor took them.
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
