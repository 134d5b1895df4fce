/*
 * Builds the settings screen in its constructor: a full-stage table with the menu background, a
 * dim image and a centred panel with sound and vibration switches, a three-way graphics selector,
 * a reset button and an info label. Each control gets one of the small listener classes, which
 * read the package-visible widgets and write Config or the preference store. playBackgroundMusic
 * grows the panel in from a tenth of its size, and goBack shrinks it again before
 * BackScreenRunnable switches screens. refreshStyles restyles the text widgets and the background
 * after assets reload.
 */
package com.gallenor.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.hud.OptionSelector;

//Screen that show game settings
//The settings panel is shown over a background image and a transparent overlay
public final class SettingsScreen extends OverlayScreen {
    /**
     * Asset key of the background texture, kept so refreshStyles can fetch the texture again from
     * the asset manager.
     */
    private String backgroundKey;

    //Kept so it can be reloaded when styles are refreshed
    private Texture background;
    private Table backgroundTable;
    private Image dimImage;
    private Table panel;
    private Label titleLabel;
    /**
     * Package-visible so the toggle and selector listeners can read their current state.
     */
    CheckBox musicCheckBox;
    CheckBox vibrateCheckBox;
    OptionSelector graphicsSelector;
    private TextButton resetButton;
    private Label infoLabel;
    private ImageButton backButton;


    public SettingsScreen(final MyGame game, boolean preBackUp) {
        super(game, true);

        //Hide the banner
        this.game.activityHandler.showBanner(false);

        //create a table to host stage's actors
        backgroundKey = GameAssets.bgMenuPath;
        // Requires the menu background to be loaded in the asset manager already; unlike
        // BaseMenuScreen there is no file fallback.
        background = GameAssets.assetManager.get(backgroundKey, Texture.class);
        backgroundTable = new Table();
        backgroundTable.center();
        backgroundTable.setFillParent(true);
        backgroundTable.setBackground(new SpriteDrawable(new Sprite(background)));

        dimImage = new Image(GameAssets.bgTransparencySprite);
        dimImage.setSize(stage.getWidth(), stage.getHeight());

        //Dialog
        panel = new Table(GameAssets.uiSkinWithStyles);
        panel.top();
        panel.setBackground(new SpriteDrawable(GameAssets.settingsPopupBgSprite));
        panel.setSize(GameAssets.settingsPopupBgSprite.getWidth(), GameAssets.settingsPopupBgSprite.getHeight());
        // A table draws scale only with transform on, and the origin at the centre is the pivot
        // for the scaleTo actions in goBack and playBackgroundMusic.
        panel.setOrigin(panel.getWidth()/2, panel.getHeight()/2);
        panel.setTransform(true);

        //Add to back group
        backgroundTable.addActor(dimImage);
        backgroundTable.add(panel);

        //Add components to panel
        Table panelTitleTable = new Table();
        panelTitleTable.setBackground(new SpriteDrawable(GameAssets.settingsTitleBgSprite));
        titleLabel = new Label(this.game.langMan.getString("settingsTitle"), GameAssets.uiSkinWithStyles,
                GameAssets.LabelStyleKey.title.name());
        panelTitleTable.add(titleLabel).center();
        panel.add(panelTitleTable).padTop(7).padRight(3);
        panel.row();

        musicCheckBox = new CheckBox("", new CheckBox.CheckBoxStyle(new SpriteDrawable(GameAssets.switchOffSprite),
                new SpriteDrawable(GameAssets.switchOnSprite), GameAssets.bigFont27, Color.BLACK));
        // The switches start from the saved values: sound from the preference store, vibration
        // from Config.
        musicCheckBox.setChecked(Config.preferenceStore.isSoundEnabled());
        musicCheckBox.addListener(new MusicToggleListener(this));

        vibrateCheckBox = new CheckBox("",  new CheckBox.CheckBoxStyle(new SpriteDrawable(GameAssets.switchOffSprite),
                new SpriteDrawable(GameAssets.switchOnSprite),
                GameAssets.bigFont27, Color.BLACK));
        vibrateCheckBox.setChecked(Config.vibrateEnabled);
        vibrateCheckBox.addListener(new VibrateToggleListener(this));

        // The drawables must follow the GraphicsQuality order, because the selector index and the
        // enum ordinal are used interchangeably here and in GraphicsSelectListener.
        Drawable[] graphicSelects = new Drawable[3];
        graphicSelects[0] = new SpriteDrawable(GameAssets.graphicSwitchLowSprite);
        graphicSelects[1] = new SpriteDrawable(GameAssets.graphicSwitchMedSprite);
        graphicSelects[2] = new SpriteDrawable(GameAssets.graphicSwitchHiSprite);
        graphicsSelector = new OptionSelector(graphicSelects);
        graphicsSelector.setSelectedIndex(Config.graphicsQuality.ordinal());
        graphicsSelector.addListener(new GraphicsSelectListener(this));

        resetButton = new TextButton(this.game.langMan.getString("btnReset"), GameAssets.menuSkin, GameAssets.ButtonStyleKey.orange.name());
        resetButton.addListener(new ResetCareerListener(this));

        infoLabel = new Label(this.game.langMan.getString("settingsInfoTxt"), GameAssets.uiSkinWithStyles,
                GameAssets.LabelStyleKey.txtGreySmall.toString());
        infoLabel.setAlignment(Align.center);
        infoLabel.setWrap(true);
        // Sized from the stage width, not the panel, so an 800-wide stage gives a 528 by 128
        // label.
        infoLabel.setSize(stage.getWidth() * 0.66F, stage.getWidth() * 0.16F);
        // Centred horizontally in the panel and raised by 8% of its height; a 600 by 400 panel
        // with a 528-wide label gives x 36, y 32.
        infoLabel.setPosition(panel.getWidth() * 0.5F - infoLabel.getWidth() / 2F,
                panel.getHeight() * 0.08F);

        backButton = new ImageButton(new SpriteDrawable(GameAssets.btnBackSprite));
        backButton.addListener(new BackButtonListener(this));

        //Context
        Table contentTable = new Table();
        contentTable.add(new Image(GameAssets.settingsTxtSoundSprite)).left().expand();
        contentTable.add(musicCheckBox).right().expand().spaceLeft(22);
        contentTable.row();

        contentTable.add(new Image(GameAssets.settingsTxtVibrationSprite)).left().expand();
        contentTable.add(vibrateCheckBox).right().expand().padTop(10);
        panel.add(contentTable).padTop(10);
        panel.row();

        panel.add(new Image(GameAssets.settingsTxtGraphicsSprite)).padTop(15).left().padLeft(25).padBottom(15);
        panel.row();

        panel.add(graphicsSelector);
        // Sets expand as the default for the cells of the next row.
        panel.row().expand();

        panel.add(resetButton).padTop(20);
        panel.row();

        // An empty text cell used as a spacer; add with a String works only because the panel was
        // created with a skin.
        panel.add("");
        panel.row();

        panel.add(backButton).bottom().expand();

        //The back button is kept hidden
        backButton.setVisible(false);

        stage.addActor(backgroundTable);
        // A free actor of the panel, placed by the coordinates set above rather than by a cell.
        panel.addActor(infoLabel);
    }

    @Override
    protected final void refreshStyles() {
        // Only the background and the text widgets are restyled; the sprite-based switches,
        // selector and images keep the drawables they got in the constructor.
        background = GameAssets.assetManager.get(backgroundKey);
        backgroundTable.setBackground(new SpriteDrawable(new Sprite(background)));

        infoLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.txtGreySmall.toString(),
                Label.LabelStyle.class));

        resetButton.setSkin(GameAssets.menuSkin);
        resetButton.setStyle(GameAssets.menuSkin.get(GameAssets.ButtonStyleKey.orange.name(),
                TextButton.TextButtonStyle.class));

        titleLabel.setStyle(GameAssets.uiSkinWithStyles.get(GameAssets.LabelStyleKey.title.name(),
                Label.LabelStyle.class));
    }

    @Override
    public final void build() {
        // Builds no UI, which the constructor already did; it only resets the story through the
        // game singleton.
        MyGame.instance.resetStory();
    }

    @Override
    public final void dispose() {
        //do nothing
    }

    //Shrinks the panel away, then goes back to the previous screen
    @Override
    protected final void goBack() {
        // Over 0.2 s the panel scales to 0.1 with fade interpolation, moves to stage centre minus
        // half its scaled size and fades out in 0.15 s; an 800 by 480 stage and a 400 by 300 panel
        // give the target (380, 225). BackScreenRunnable runs only after the longest of these
        // ends.
        panel.addAction(sequence(parallel(scaleTo(0.1f, 0.1f, 0.2f, Interpolation.fade),
                moveTo(stage.getWidth() / 2 - panel.getWidth() * 0.1f / 2,
                        stage.getHeight() / 2 - panel.getHeight() * 0.1f / 2, 0.2f),
                fadeOut(0.15f)),
                run(new BackScreenRunnable(this))));
    }

    /**
     * This override plays no music and only animates the panel in: it jumps at once to scale 0.1
     * at the shrunk position, then over 0.5 s grows to full size, moves and fades in; with an 800
     * by 480 stage and a 400 by 300 panel it goes from (380, 225) to (200, 90).
     */
    @Override
    protected final void playBackgroundMusic() {
        //Reverse intro
        panel.addAction(sequence(parallel(scaleTo(0.1f, 0.1f),
                moveTo(stage.getWidth()/2 - panel.getWidth() * 0.1f/2,
                        stage.getHeight()/2 - panel.getHeight() * 0.1f/2)),
                parallel(scaleTo(1f, 1f, 0.5f, Interpolation.fade),
                        moveTo(stage.getWidth()/2 - panel.getWidth()/2,
                        stage.getHeight()/2 - panel.getHeight()/2, 0.5f),
                        fadeIn(0.5f)))
        );
    }

    //Nothing to do here
    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    //Nothing to do here
    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    //Nothing to do here
    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    //Nothing to do here
    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Touches go to the stage, which holds every widget of this screen, and its handled flag is
     * returned.
     */
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return stage.touchUp(screenX, screenY, pointer, button);
    }

}//End of class Settings
