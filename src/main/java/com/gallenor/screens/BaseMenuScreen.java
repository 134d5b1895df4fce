/*
 * Builds the shared layout of menu screens on one stage: a background image, three layered images
 * whose alpha a looping action cycles, a content table for subclasses and a side panel on top. All
 * construction happens in the constructor, and refreshStyles swaps drawables in place after assets
 * reload. The loop hands the flash-image fades to the four fade runnables, which read fadeDuration
 * and the flash fields directly. Touch goes to the stage, and the side panel menu gets first claim
 * on two keycodes.
 */
package com.gallenor.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.hud.HudPanel;

//Base for menu screens that show a background image, a side panel and a content table
public class BaseMenuScreen extends OverlayScreen {
    /**
     * Seconds each fade in the background loop lasts; package-visible because the fade runnables
     * read it when they run.
     */
    float fadeDuration = 1.5f;

    private String screenName;
    private String texturePath;
    private Texture backgroundTexture;
    protected HudPanel sidePanel;
    protected Table contentTable;
    private Image backgroundImage;
    private Image glowImage;
    /**
     * Both flash images stay null on the Character screen, where no fade runnable is created that
     * would touch them.
     */
    Image firstFlashImage;
    Image secondFlashImage;

    /*
    screenName: title shown in the side panel
    texturePath: background texture
    backButton: passed to the side panel
     */
    public BaseMenuScreen(MyGame game, boolean fadeIn, String screenName, String texturePath, boolean backButton) {
        super(game, fadeIn);
        this.screenName = screenName;
        this.texturePath = texturePath;

        // Starts menu music only when it is not already playing and sound is enabled, so opening
        // another menu screen does not call play again.
        if (!GameAssets.menuMusic.isPlaying() && Config.preferenceStore.isSoundEnabled()) {
            GameAssets.menuMusic.play();
        }

        // Uses the managed texture when the asset manager has it; otherwise it loads the texture
        // straight from the internal file, outside the manager.
        if (GameAssets.assetManager.isLoaded(this.texturePath)) {
            backgroundTexture = GameAssets.assetManager.get(this.texturePath, Texture.class);
        } else {
            backgroundTexture = new Texture(Gdx.files.internal(this.texturePath));
        }

        //Add sidebar
        sidePanel = new HudPanel(this.screenName, backButton);
        Config.preferenceStore.addObserver(sidePanel);
        sidePanel.setPosition(0, stage.getHeight() - sidePanel.getHeight());

        //Context
        contentTable = new Table(GameAssets.uiSkinWithStyles);
        contentTable.setFillParent(true);
        contentTable.top();

        //Draw background image
        backgroundImage = new Image(backgroundTexture);
        stage.addActor(backgroundImage);

        //Animated background layers, not used on the character screen
        if (!this.screenName.equals("Character")) {
            glowImage = new Image(GameAssets.commonBgTexture);
            firstFlashImage = new Image(GameAssets.careerBgTexture);
            secondFlashImage = new Image(GameAssets.modeBgTexture);
            stage.addActor(glowImage);
            stage.addActor(firstFlashImage);
            stage.addActor(secondFlashImage);

            firstFlashImage.getColor().a = 0;
            secondFlashImage.getColor().a = 0;

            // With fadeDuration 1.5 one cycle lasts 10 s: wait 1 s; the glow fades out over 1.5 s
            // while the first flash fades in; wait 2 s; at 4.5 s the first flash fades out and the
            // second fades in, both started by run actions that finish at once, so the next 4 s
            // delay overlaps them; from 8.5 s to 10 s the glow fades back in while the second
            // flash fades out.
            glowImage.addAction(forever(sequence(delay(1), parallel(fadeOut(fadeDuration), run(new FadeInLogoRunnable(this))), delay(2), parallel(run(new FadeOutLogoRunnable(this)), run(new FadeInHintRunnable(this))), delay(4), parallel(fadeIn(fadeDuration), run(new FadeOutHintRunnable(this))))));
        }

        //Add this stuff after logo
        stage.addActor(contentTable);
        // Added last so the side panel is drawn above the content table and background layers and
        // is hit first by touches.
        stage.addActor(sidePanel);
    }

    //Updates the title shown in the side panel
    public final void setTitle(String val) {
        // screenName keeps the name the screen was built with, which refreshStyles compares with
        // "Character".
        sidePanel.setTitle(val);
    }

    public final void setShopButtonVisible(boolean val) {
        sidePanel.setButtonVisible(val);
    }

    //Reloads textures and styles
    @Override
    protected void refreshStyles() {
        // Always reads from the asset manager, so the texture must be loaded there by now even if
        // the constructor fell back to a direct file load.
        backgroundImage.setDrawable(new SpriteDrawable(new Sprite(GameAssets.assetManager.get(texturePath, Texture.class))));

        // Same name check as the constructor, because these images were never created on the
        // Character screen.
        if (!screenName.equals("Character")) {
            glowImage.setDrawable(new SpriteDrawable(new Sprite(GameAssets.commonBgTexture)));
            firstFlashImage.setDrawable(new SpriteDrawable(new Sprite(GameAssets.careerBgTexture)));
            secondFlashImage.setDrawable(new SpriteDrawable(new Sprite(GameAssets.modeBgTexture)));
        }

        sidePanel.refreshStyle();
    }

    /**
     * Empty and final because the constructor builds the whole layout, so subclasses cannot add to
     * it here.
     */
    @Override
    public final void build() {
    }//build

    @Override
    public void dispose() {
    }

    @Override
    public void onShow() {
        // Each time the screen appears, runs the parent's show logic, then hides the banner and
        // the side panel menu.
        super.onShow();
        game.activityHandler.showBanner(false);
        sidePanel.hideMenu(false);
    }

    @Override
    public boolean keyDown(int keycode)
    {
        boolean handled = true;

        // Either listed keycode only closes the side panel menu while it is shown and reports the
        // key handled; in every other case the parent decides.
        if ((131 == keycode || 4 == keycode) && sidePanel.isMenuShown())
            sidePanel.hideMenu(true);
        else
            handled = super.keyDown(keycode);

        return handled;
    }//End of keyDown

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return stage.touchUp(screenX, screenY, pointer, button);
    }
}
