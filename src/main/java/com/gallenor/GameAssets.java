/*
 * Keeps the game's shared fonts, sounds, sprites, nine-patches and UI skins in static fields,
 * filled from the asset manager inherited from GameSetup. Loading runs in two phases for each
 * screen. loadMenuResources or loadGameResources queues paths, and once the manager reports
 * progress 1, setupMenuResources or setupGameResources fetches those assets and builds sprites,
 * label styles and skins from them, each guarded by a flag so the work happens once per queueing.
 * onStart must run before any of these: it sets the atlas paths and effectManager, queues the
 * sounds that loadSounds later fetches, and builds the loading-screen textures directly.
 * unloadMenuAssets and unloadGameAssets release a screen's assets while the static fields keep
 * their old values until the next setup reassigns them, and onDispose releases what remains.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.gallenor.engine.DecodedMusic;
import com.gallenor.engine.DecodedMusicLoader;
import com.gallenor.game.data.TipsDataLoader;
import com.gallenor.game.AudioAnalyzer;
import com.gallenor.shop.ShopManager;

/**
 * Every asset field is static, so any class can read an asset directly. The instance itself holds
 * only the load flags, the tips thread, the song analyzer and the shared font parameter. A static
 * field is usable only after the setup call that fills it and before the unload that releases the
 * asset it refers to; the asset manager and file resolver used throughout come from GameSetup.
 */
public final class GameAssets extends GameSetup {
    /**
     * Assigned from the ReklameScript-Bold-34 font by both setup methods. It backs
     * mediumLabelStyle and, in the menu, the white, green, red and dark grey label styles, so
     * whichever setup ran last decides which loaded font object these styles share.
     */
    private static BitmapFont font34;
    /**
     * createButtonStyle reads this font at call time for every menu button style, so
     * setupMenuResources assigns it before it builds menuSkin. onDispose sets it back to null.
     */
    private static BitmapFont titleShadowFont;
    /**
     * This font is queued by onStart as well as by both load methods. libGDX's AssetManager counts
     * one reference per load call on the same path, so the single unload in unloadMenuAssets drops
     * only one of those references.
     */
    public static BitmapFont bigFont27;
    /**
     * Uses bigFont27. The menu's blueTextSmall style is a copy of it with its own colour, so later
     * edits to this style do not reach that copy.
     */
    public static Label.LabelStyle titleLabelStyle;
    /**
     * Fetched by loadSounds from menuMusicPath, which onStart queued. It is disposed directly in
     * onDispose, and the path is then unloaded from the manager.
     */
    public static Music menuMusic;
    public static Sound button2Sound;
    public static Sound buttonSound1;
    /**
     * The three purchase sounds buyGuitar2 to buyGuitar4, at indices 0 to 2. The array is created
     * only on the first menu setup; later menu setups write into the same array, so that first
     * setup must have run before any later one.
     */
    public static Sound[] soundSamples;
    /**
     * Fetched from buyPowerUp.ogg on every menu setup, because loadMenuResources queues that sound
     * each time.
     */
    public static Sound powerUpSound;
    /**
     * These four colours are set only in loadSounds and are read by the menu label styles.
     * loadSounds must therefore run before setupMenuResources for those styles to receive these
     * colours instead of null.
     */
    private static Color darkGreyColor;
    private static Color pinkColor;
    private static Color greenColor;
    private static Color redColor;

    //--------------------------------------------------------------------------
    // Gameplay Assets
    //--------------------------------------------------------------------------
    public static Sound[] starSounds;
    /**
     * Starts at scale 2.4 in setupGameResources and is scaled down for 1024- and 800-pixel-wide
     * screens. The scale lives on the loaded font data, so it stays on this font object for as
     * long as the manager keeps it.
     */
    private static BitmapFont comboFont;
    /**
     * Scaled together with comboFont, and used through outlineLabelStyle. It is one of the two
     * game fonts that unloadGameAssets releases.
     */
    private static BitmapFont font30Outline;
    private static BitmapFont blackFont34;
    private static BitmapFont font12;
    private static BitmapFont progressFont17;
    private static BitmapFont font48;
    /**
     * The label styles on this and the next lines are rebuilt by setupGameResources on each game
     * load. mediumLabelStyle and titleLabelStyle are also built by the first menu setup and only
     * get a new font on later menu setups, so either setup can replace what the other assigned.
     */
    public static Label.LabelStyle outlineLabelStyle;
    public static Label.LabelStyle largeLabelStyle;
    public static Label.LabelStyle smallLabelStyle;
    public static Label.LabelStyle blackLabelStyle;
    public static Label.LabelStyle comboLabelStyle;
    public static Label.LabelStyle progressLabelStyle;
    public static Label.LabelStyle mediumLabelStyle;
    /**
     * Holds whichever atlas the most recent setup fetched: the game atlas after setupGameResources
     * and the menu atlas after setupMenuResources. Sprites keep their own texture regions, so
     * changing this field does not move any sprite that was already created.
     */
    public static TextureAtlas currentAtlas;
    public static TipsDataLoader tipsLoader;
    // Backgrounds
    public static Sprite background1Sprite;
    /**
     * This sprite and the ones after it are filled by setupGameResources from the game atlas. They
     * refer to its page textures, so they must not be drawn after unloadGameAssets has released
     * atlasGamePath.
     */
    public static Sprite pauseBackgroundSprite;
    public static Sprite popUpSmallSprite;
    /**
     * Indexed by Config.NOTES ordinal. Kinds that are not assigned stay null. The three large
     * kinds share the Sprite objects of their regular colours, so a change to one object's colour
     * or position also shows on the other.
     */
    public static Sprite[] noteSprites;
    /**
     * Indexed by NOTES ordinal. STAR shares ORANGE's object, and any kind that is not listed in
     * setupGameResources stays null.
     */
    public static Sprite[] noteConnectDotSprites;
    /**
     * Sized by the NoteColor count but indexed by NOTES ordinals. Every NOTES ordinal written in
     * setupGameResources must therefore stay below that count.
     */
    private static Sprite[] noteLineSprites;
    /**
     * Indexed by each NoteColor's index field, not by its ordinal. The array length is the number
     * of NoteColor values, so every index value must be below that length.
     */
    public static Sprite[] buttonSprites;
    /**
     * Sized by Config.noteColorCount. Only RED, GREEN and BLUE get their own sprites here, and
     * VIOLET shares BLUE's object.
     */
    public static Sprite[] buttonPressedSprites;
    public static Sprite explodeEnabledSprite;
    public static Sprite explodeDisabledSprite;
    public static Sprite slowmoEnabledSprite;
    public static Sprite slowmoDisabledSprite;
    public static Sprite fret1Sprite;
    public static Sprite fret2Sprite;
    /**
     * Indexed by NoteSkin ordinal with length Config.noteSkinCount. The mapping from skin to
     * region number is set in setupGameResources.
     */
    public static Sprite[] fretboardSprites;
    public static Sprite[] fretboardEndSprites;
    public static Sprite guitarStringsSprite;
    public static Sprite popUpScoreSprite;
    // Score Labels
    public static Sprite lblGoodSprite;
    public static Sprite lblGreatSprite;
    public static Sprite lblBadSprite;
    public static Sprite lblMissSprite;
    public static Sprite lblPerfectSprite;
    public static Sprite lblComboSprite;
    /**
     * Three sprites from the regions imgNumber1 to imgNumber3, at indices 0 to 2.
     */
    public static Sprite[] numberSprites;
    public static Sprite maniaBarBorderSprite;
    public static Sprite maniaBarRedSprite;
    public static Sprite starBarFrameSprite;
    public static Sprite starBarFillSprite;
    // Hud
    public static Sprite gameHudSprite;
    public static Sprite blackCoverSprite;
    public static Sprite btnReplaySprite;
    public static Sprite btnMenuSprite;
    /**
     * The two setup methods share this field. Game setup stores a new game-atlas sprite in it. The
     * first menu setup stores a menu-atlas sprite, and later menu setups repoint whatever object
     * is stored here at the menu atlas.
     */
    public static Sprite btnBackSprite;
    /**
     * A separate copy of the game btnBack sprite, flipped horizontally, so flipping it leaves
     * btnBackSprite as it is.
     */
    public static Sprite flippedBtnBackSprite;
    /**
     * Shared the same way as btnBackSprite: game setup stores the btnPause sprite, and menu setup
     * stores or repoints it to track-btn-pause.
     */
    public static Sprite trackPauseSprite;
    public static Sprite gameOverWindowSprite;
    public static Sprite gameCompletedWindowSprite;
    public static Sprite hudTopFrameSprite;
    public static Sprite fretboardFlamesSprite;
    public static Sprite starsSprite;
    public static Sprite bigStar1Sprite;
    public static Sprite bigStar2Sprite;
    public static Sprite bigStar3Sprite;
    /**
     * The array length comes from Config.backgroundCount, but only indices 0 and 1 are filled.
     * That count must be at least 2, and any index above 1 stays null.
     */
    public static Sprite[] backgroundSprites;
    public static Sprite menuBackgroundSprite;
    public static Sprite luzFondoSprite;
    /**
     * Its texture filter is set once when it is created. Sprites from one atlas page share that
     * page's texture, so the filter also applies to every other region on the same page.
     */
    private static Sprite completedScoreSprite;

    //--------------------------------------------------------------------------
    // MainMenu Assets
    //--------------------------------------------------------------------------
    public static String bgMenuPath = "data/backgrounds/bg-menu.jpg";
    private static String modeBgPath = "data/backgrounds/mode-bg.jpg";
    public static String bgCommonPath = "data/backgrounds/bg-common.jpg";
    public static String careerBgPath = "data/backgrounds/career-bg.jpg";
    public static String charSelectBgPath = "data/backgrounds/bg-charselect.jpg";
    /**
     * Both atlas paths are null until onStart assigns them. Any load, unload or isLoaded call that
     * uses them must come after onStart.
     */
    public static String atlasMenuPath;
    public static String atlasGamePath;
    /**
     * Queued in onStart and fetched in loadSounds. onDispose unloads it without first checking
     * that it is loaded.
     */
    private static String menuMusicPath = "data/sounds/musicMenu.ogg";
    public static Sprite menuLogoSprite;
    public static Sprite menuCharactersSprite;
    public static Sprite backLightsSprite;
    // Loading screen
    public static Texture loadingBgTexture;
    /**
     * The four loading-screen textures are built directly in onStart instead of through the asset
     * manager, so they exist before any queued asset finishes. onDispose therefore disposes them
     * by hand.
     */
    public static Texture loadingProgressBackTexture;
    public static Texture loadingProgressForeTexture;
    public static Texture loadingTxtTexture;
    // Button styles
    public static Skin menuSkin;
    // Label styles
    public static Skin uiSkinWithStyles;
    public static Sprite charSelectBgSprite = null;
    public static Sprite bgTransparencySprite;
    public static Sprite trackListBgSprite;
    public static Sprite switchOnSprite;
    public static Sprite switchOffSprite;
    // Main Menu Sprites
    public static Sprite playSprite;
    public static Sprite playPressedSprite;
    public static Sprite moreGamesSprite;
    public static Sprite settingsButtonSprite;
    public static Sprite settingsTxtSoundSprite;
    public static Sprite settingsTxtVibrationSprite;
    public static Sprite settingsPopupBgSprite;
    public static Sprite settingsTxtGraphicsSprite;
    public static Sprite settingsTitleBgSprite;
    public static Sprite graphicSwitchLowSprite;
    public static Sprite graphicSwitchMedSprite;
    public static Sprite graphicSwitchHiSprite;
    public static Sprite modeBtnGreySprite;
    public static Sprite modeNewIcoSprite;
    public static Sprite tooltipTitleBgSprite;
    /**
     * Both scroll patches are replaced by new NinePatch objects on every menu setup, because
     * createPatch returns a new patch each time it is called.
     */
    public static NinePatch scrollBgPatch;
    public static NinePatch scrollKnobPatch;
    public static Sprite trackItemBgSprite;
    public static Sprite confirmPopupBgSprite;
    public static Sprite difficultyGuitarIcoSprite;
    public static Sprite mapPopupAimSprite;
    public static Sprite mapBuySnailSprite;
    public static Sprite mapSnailBuyedSprite;
    public static Sprite mapBuyBombSprite;
    public static Sprite mapBombBuyedSprite;
    public static Sprite difficultyBarFgSprite;
    public static Sprite difficultyBarBgSprite;
    //MainMenu Career
    public static Sprite trackStarSprite;
    public static Sprite trackStarBgSprite;
    public static Sprite closeSprite;
    public static Sprite shopSelectorBgSprite;
    private static Sprite shopGuitarBgSprite;
    public static Sprite txtInputBgSprite;
    private static Sprite modeOrangeSprite;
    /**
     * Created in onStart around the shared asset manager. The load and unload methods call it
     * without a null check, so they require onStart to have run.
     */
    public static EffectManager effectManager;
    // Achievements
    public static Sprite achievementsSprite;
    public static Sprite leaderboardsSprite;
    public static Sprite cursorSprite;
    /**
     * The mode, career and common background textures are fetched from the manager in
     * setupMenuResources. They belong to the manager, and unloadMenuAssets releases their paths.
     */
    public static Texture modeBgTexture;
    public static Texture careerBgTexture;
    public static Texture commonBgTexture;
    private static Sprite careerCharBgSprite;
    public static Sprite careerStatsBgSprite;
    public static Sprite careerLevelNumberBgSprite;
    private static Sprite careerBuySprite;
    public static Sprite btnFromDeviceSprite;
    public static Sprite mapPopupBgSprite;
    public static Sprite locationUnlockedSprite;
    public static Sprite locationSelectedSprite;
    private static Sprite locationUnlockSprite;
    public static Sprite locationAvailableSprite;
    public static Sprite mapAvailableSignSprite;
    public static Sprite mapBtnPlaySprite;
    public static Sprite mapFgSprite;
    private static Sprite mapCharBgSprite;
    public static Sprite boyNameBgSprite;
    public static Sprite girlNameBgSprite;
    public static Sprite boySelectedFrameSprite;
    public static Sprite girlSelectedFrameSprite;
    private static Sprite charSelectFgBgSprite;
    public static Sprite difficultyBgSprite;
    private static Sprite difficultyGuitarOnSprite;
    // Shop
    public static Sprite shopPickCoinSprite;
    private static Sprite searchSprite;
    public static Sprite shopSelectorSelectedSprite;

    //Guitar Selection Shop
    public static Sprite guitarSelectedSprite1;
    /**
     * All three guitarSelected sprites use the same atlas region but are separate Sprite objects,
     * so each keeps its own position, size and colour.
     */
    public static Sprite guitarSelectedSprite2;
    public static Sprite guitarSelectedSprite3;

    /**
     * The three shop guitar sprites are private. Menu setup fills them, and no method in this
     * class reads them afterwards.
     */
    private static Sprite shopGuitar1Sprite;
    private static Sprite shopGuitar2Sprite;
    private static Sprite shopGuitar3Sprite;
    public static Sprite shopLockBgSprite;

    public static Sprite selectedTrackBgSprite;

    public static Sprite btnPlusTrackSprite;
    public static Sprite btnLessTrackSprite;
    public static Sprite flippedBtnBackMenuSprite;
    /**
     * These three patches back the bluePatch, greenPatch and redPatch button styles. They are
     * recreated on each menu setup so that the styles use the newly loaded menu atlas.
     */
    private static NinePatch bluePatch;
    private static NinePatch greenPatch;
    private static NinePatch btnRedPatch;

    public static Sprite bgHudTopSprite;
    private static Sprite titlebarPickSprite;
    public static Sprite modePopupBgSprite;
    private static Sprite trackSeparatorSprite;
    private static Sprite addSprite;
    private static Sprite redLargeSprite;
    private static Sprite greenLargeSprite;
    private static Sprite blueSettingsSprite;
    private static Sprite trackSelectBlueSprite;
    public static Sprite settingsPopupBgSmallSprite;
    public static Sprite settingsPopupBackLargeSprite;
    public static Sprite settingsPopupStatsSprite;
    public static Sprite settingsPopupMapSprite;
    public static Sprite settingsPopupShopSprite;
    public static Sprite settingsPopupShadowSprite;
    public static Sprite settingsPopupGearSprite;

    // Data files
    public static String exportedSongsPath = "data/exportedSongs.json";
    /**
     * These JSON paths are plain strings. No method in this class reads them.
     */
    public static String songsPath = "data/songs.json";
    public static String careerSongsPath = "data/songsCareer.json";
    public static String shopPath = "data/shop.json";
    public static String tipsPath = "data/tips.json";
    public static String jsonMapPath = "data/jsonMap.json";
    public static String localSongsPath = "data/localSongs.json";
    public static String mapSongPreferencesPath = "data/mapSongUserPreferences.json";
    public static String mapLocationsPositionsPath = "data/mapLocationsPositions.json";

    /**
     * Created and started in onStart with this instance as its argument. It runs alongside the
     * main loading instead of blocking it.
     */
    private Thread tipsLoadThread;
    /**
     * Cleared by loadMenuResources and set once setupMenuResources has done its work. Calls to
     * setupMenuResources in between return at once, so polling it while loading is cheap.
     */
    private boolean menuResourcesLoaded;
    /**
     * The same guard for the game phase, cleared by loadGameResources and set by
     * setupGameResources.
     */
    private boolean gameResourcesLoaded;
    /**
     * Used only by setupGameResources, which starts an analysis and then polls the finished field
     * for the song with id SELECTEDSONG.
     */
    private AudioAnalyzer songAnalyzer = new AudioAnalyzer();
    /**
     * True until the first setupMenuResources that gets past its guard. It chooses between
     * creating the menu sprites and repointing the existing ones at a newly loaded atlas.
     */
    private boolean menuFirstLoad = true;
    /**
     * One parameter object is passed to every font load, so all fonts get the same filters.
     */
    private BitmapFontLoader.BitmapFontParameter fontParameter = new BitmapFontLoader.BitmapFontParameter();

    /**
     * Linear minification and magnification let fonts drawn at scales such as 2.4 or 1.1 blend
     * texels smoothly instead of showing hard pixel edges.
     */
    public GameAssets() {
        fontParameter.magFilter = Texture.TextureFilter.Linear;
        fontParameter.minFilter = Texture.TextureFilter.Linear;
    }

    /**
     * The same drawable serves as the up, down and checked image. Both text offsets are 10, so the
     * label sits 10 units up and does not move when the button is pressed. The font is read from
     * titleShadowFont when this method is called, not when the style is drawn.
     */
    private static TextButton.TextButtonStyle createButtonStyle(Drawable bg) {
        TextButton.TextButtonStyle textStyle = new TextButton.TextButtonStyle(bg, bg, bg, titleShadowFont);
        textStyle.fontColor = Color.WHITE;
        textStyle.unpressedOffsetY = 10.0f;
        textStyle.pressedOffsetY = 10.0f;
        return textStyle;
    }

    /**
     * Does nothing when vibration is disabled in Config; otherwise it passes the duration in
     * milliseconds to the platform activity handler.
     */
    public static void vibrate(long milliseconds) {
        if (Config.vibrateEnabled) {
            MyGame.instance.activityHandler.vibrate(milliseconds);
        }
    }

    /**
     * A null music is ignored. Looping and volume are applied on every call, but play runs only
     * when the music is not already playing. For example, a second call with volume 0.2 turns down
     * a track started at 0.5 without restarting it.
     */
    public static void playMusic(Music music, float volume, boolean loop) {
        if (music != null) {
            music.setLooping(loop);
            music.setVolume(volume);
            if (!music.isPlaying()) {
                music.play();
            }
        }
    }

    /**
     * Plays only when sound is enabled in the stored preferences. Any exception, including one
     * from a null sound, is caught and ignored, so the caller gets no indication that nothing
     * played.
     */
    public static void playSound(Sound sound, float volume) {
        try {
            if (Config.preferenceStore.isSoundEnabled()) {
                sound.play(volume);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every path is released only when the manager reports it loaded, so paths that were never
     * loaded are passed over. Paths that onStart also queued, such as the 27-point font and
     * bgCommonPath, have more than one reference, and one unload drops only one of them.
     */
    public static void unloadMenuAssets() {

        if (assetManager.isLoaded("data/fonts/ReklameWhite60.fnt"))
            assetManager.unload("data/fonts/ReklameWhite60.fnt");

        if (assetManager.isLoaded("data/fonts/ReklameScript-Bold-34-Shadow.fnt"))
            assetManager.unload("data/fonts/ReklameScript-Bold-34-Shadow.fnt");

        if (assetManager.isLoaded("data/fonts/ReklameScript-Bold-27.fnt"))
            assetManager.unload("data/fonts/ReklameScript-Bold-27.fnt");

        if (assetManager.isLoaded("data/fonts/ReklameScript-Bold-34.fnt"))
            assetManager.unload("data/fonts/ReklameScript-Bold-34.fnt");

        if (assetManager.isLoaded(atlasMenuPath))
            assetManager.unload(atlasMenuPath);

        if (assetManager.isLoaded(bgMenuPath))
            assetManager.unload(bgMenuPath);

        if (assetManager.isLoaded(modeBgPath))
            assetManager.unload(modeBgPath);

        if (assetManager.isLoaded(bgCommonPath))
            assetManager.unload(bgCommonPath);

        if (assetManager.isLoaded(careerBgPath))
            assetManager.unload(careerBgPath);

        if (assetManager.isLoaded(charSelectBgPath))
            assetManager.unload(charSelectBgPath);

        // Needs effectManager, so this method can run only after onStart.
        effectManager.unloadMenuEffects();
        // Disposes the skeleton data. loadMenuResources starts a new skeleton load, and
        // setupMenuResources waits for it.
        SkeletonManager.getInstance().dispose();
        Gdx.app.log("UnloadMenu", "");
    }

    /**
     * Releases the outline and combo fonts, the current song, the game atlas and the game effects.
     * Fonts that the menu also queues keep their other references.
     */
    public static void unloadGameAssets() {
        if (assetManager.isLoaded("data/fonts/ReklameWhite30Out.fnt"))
            assetManager.unload("data/fonts/ReklameWhite30Out.fnt");

        if (assetManager.isLoaded("data/fonts/ReklameCombo.fnt"))
            assetManager.unload("data/fonts/ReklameCombo.fnt");

        // Releases the song loaded through playActualSong before the atlas is freed.
        MusicLoader.getInstance().unloadMusic();
        // Once the atlas is released, currentAtlas may still refer to it. onDispose checks
        // isLoaded before disposing currentAtlas for this reason.
        if (assetManager.isLoaded(atlasGamePath))
            assetManager.unload(atlasGamePath);
        effectManager.unloadGameEffects();
        Gdx.app.log("UnloadGame", "");
    }

    /**
     * Besides fetching the music and button sounds, this method sets the four colours the menu
     * label styles use. It needs the assets that onStart queued to be fully loaded, because the
     * manager's get throws for an asset that is not loaded.
     */
    public static void loadSounds() {
        darkGreyColor = new Color(82.0f / 255.0f, 82.0f / 255.0f, 84.0f / 255.0f, 1.0f); // Dark grey
        new Color(12.0f / 255.0f, 166.0f / 255.0f, 241.0f / 255.0f, 1.0f);
        pinkColor = new Color((219.0f / 255.0f), (46.0f / 255.0f), (180.0f / 255.0f), 1.0f);
        greenColor = new Color((90.0f / 255.0f), (157.0f / 255.0f), (4.0f / 255.0f), 1.0f);
        redColor = new Color((183.0f / 255.0f), (33.0f / 255.0f), (33.0f / 255.0f), 1.0f);
        menuMusic = assetManager.get(menuMusicPath, Music.class);
        buttonSound1 = assetManager.get("data/sounds/button1.ogg", Sound.class);
        button2Sound = assetManager.get("data/sounds/button2.ogg", Sound.class);
        // Fetches star1.ogg to star3.ogg into indices 0 to 2, the same names onStart queued.
        starSounds = new Sound[3];
        for (int i = 0; i < 3; i++) {
            starSounds[i] = assetManager.get("data/sounds/star" + (i + 1) + ".ogg", Sound.class);
        }
    }

    /**
     * A song with id SELECTEDSONG is loaded from its path unchanged through loadMusicWithParams.
     * Any other song has every ".mp3" in its stored path replaced with ".ogg" before loading, so
     * Config.actualSong.path itself changes; for example "songs/a.mp3" becomes "songs/a.ogg".
     */
    public static void playActualSong() {
        if (Config.actualSong.id == Config.SONGS.SELECTEDSONG) {
            MusicLoader.getInstance().loadMusicWithParams(assetManager, Config.actualSong.path);
        } else {
            Config.actualSong.path = Config.actualSong.path.replace(".mp3", ".ogg");
            MusicLoader.getInstance().loadMusic(assetManager, Config.actualSong.path);
        }
    }

    /**
     * Sets the atlas paths and effectManager, which every later load and unload reads. Before this
     * they are null.
     */
    @Override
    public final void onStart() {
        super.onStart();
        atlasMenuPath = "data/Atlas/Menus/atlasMenu.atlas";
        atlasGamePath = "data/Atlas/Game/atlasGame.atlas";


        // The language manager is set up here, before setupGameResources looks up the storage
        // toast messages through it.
        MyGame.instance.langMan.init();

        // effectManager must exist before loadMenuResources, loadGameResources or either unload
        // method runs.
        effectManager = new EffectManager(assetManager);

        // These queued assets are the ones loadSounds fetches later, plus the 27-point font and
        // the common background.
        assetManager.load("data/fonts/ReklameScript-Bold-27.fnt", BitmapFont.class, fontParameter);
        assetManager.load(menuMusicPath, Music.class);
        assetManager.load("data/sounds/button1.ogg", Sound.class);
        assetManager.load("data/sounds/button2.ogg", Sound.class);

        for (int i = 0; i < 3; i++)
            assetManager.load("data/sounds/star" + (i + 1) + ".ogg", Sound.class);

        // bgCommonPath is queued here without filter parameters and is queued again with linear
        // filters in loadMenuResources.
        assetManager.load(bgCommonPath, Texture.class);

        // The tips thread starts while the other assets are still queued, so tips loading runs in
        // parallel with them.
        tipsLoadThread = new TipsLoadThread(this);
        tipsLoadThread.start();


        // setFilter takes the minification filter first, so these textures use Linear when shrunk
        // and Nearest when enlarged.
        loadingBgTexture = new Texture(Gdx.files.internal("data/Atlas/GameLoading/loadingGame-bg.jpg"));
        loadingBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
        loadingProgressBackTexture = new Texture(Gdx.files.internal("data/Atlas/GameLoading/progressBack.png"));
        loadingProgressBackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
        loadingProgressForeTexture = new Texture(Gdx.files.internal("data/Atlas/GameLoading/progressFore.png"));
        loadingProgressForeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
        loadingTxtTexture = new Texture(Gdx.files.internal("data/Atlas/GameLoading/loading-bg-txt.png"));
        loadingTxtTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
    }

    /**
     * Only queues assets, and nothing here can be drawn until setupMenuResources has run after
     * loading reaches progress 1. Clearing the flag lets that setup run again for this load.
     */
    public final void loadMenuResources() {
        menuResourcesLoaded = false;
        assetManager.load(atlasMenuPath, TextureAtlas.class);
        assetManager.load("data/fonts/ReklameWhite60.fnt", BitmapFont.class,fontParameter);
        assetManager.load("data/fonts/ReklameScript-Bold-34-Shadow.fnt", BitmapFont.class,fontParameter);
        assetManager.load("data/fonts/ReklameScript-Bold-27.fnt", BitmapFont.class,fontParameter);
        assetManager.load("data/fonts/ReklameScript-Bold-34.fnt", BitmapFont.class,fontParameter);
        // All five menu backgrounds share this parameter, so they are filtered linearly both when
        // shrunk and when enlarged.
        TextureLoader.TextureParameter imgParam = new TextureLoader.TextureParameter();
        imgParam.magFilter = Texture.TextureFilter.Linear;
        imgParam.minFilter = Texture.TextureFilter.Linear;
        assetManager.load(bgMenuPath, Texture.class,imgParam);
        assetManager.load(modeBgPath, Texture.class,imgParam);
        assetManager.load(bgCommonPath, Texture.class,imgParam);
        assetManager.load(careerBgPath, Texture.class,imgParam);
        assetManager.load(charSelectBgPath, Texture.class,imgParam);
        effectManager.loadMenuEffects();
        assetManager.load("data/sounds/buyGuitar2.ogg", Sound.class);
        assetManager.load("data/sounds/buyGuitar3.ogg", Sound.class);
        assetManager.load("data/sounds/buyGuitar4.ogg", Sound.class);
        assetManager.load("data/sounds/buyPowerUp.ogg", Sound.class);
        // Starts the skeleton load. Both branches of setupMenuResources block until
        // SkeletonManager reports it loaded.
        SkeletonManager.getInstance().load();
    }

    /**
     * Queues the game fonts and atlas and clears the game flag. Three of these fonts are also
     * queued by the menu load, so each gets one more reference.
     */
    public final void loadGameResources() {
        gameResourcesLoaded = false;
        assetManager.load("data/fonts/ReklameScript-Bold-34-Shadow.fnt", BitmapFont.class, fontParameter);
        assetManager.load("data/fonts/ReklameScript-Bold-27.fnt", BitmapFont.class, fontParameter);

        assetManager.load("data/fonts/ReklameScript-Bold-34.fnt", BitmapFont.class, fontParameter);
        assetManager.load("data/fonts/ReklameScript-Bold-48.fnt", BitmapFont.class, fontParameter);
        assetManager.load("data/fonts/ReklameScript-Bold-17-Progress.fnt", BitmapFont.class,fontParameter);
        assetManager.load("data/fonts/ReklameScript-Bold-12.fnt", BitmapFont.class, fontParameter);
        assetManager.load("data/fonts/ReklameWhite30Out.fnt", BitmapFont.class, fontParameter);
        assetManager.load("data/fonts/ReklameBlack34.fnt", BitmapFont.class, fontParameter);
        assetManager.load("data/fonts/ReklameCombo.fnt", BitmapFont.class, fontParameter);

        assetManager.load(atlasGamePath, TextureAtlas.class);
        effectManager.loadGameEffects();
    }

    @Override
    public final void initialize() {
        super.initialize();
        assetManager.setLoader(Music.class, new com.gallenor.engine.MusicLoader(fileResolver));
        assetManager.setLoader(DecodedMusic.class, new DecodedMusicLoader(fileResolver));
    }

    /**
     * Returns at once until the manager has finished every queued asset, and again once it has run
     * for the current load. It can therefore be called repeatedly while a loading screen waits.
     */
    public final void setupGameResources() {
        if (gameResourcesLoaded || assetManager.getProgress() < 1) {
            return;
        }
        Gdx.app.log("setResourcesGame", "Respurces Setted");
        gameResourcesLoaded = true;
        currentAtlas = assetManager.get(atlasGamePath, TextureAtlas.class);
        currentAtlas.createSprite("popUpSmall");
        completedScoreSprite = currentAtlas.createSprite("completedScore");
        // createSprite shares the atlas page texture, so this filter also applies to every other
        // region on the page that holds completedScore.
        completedScoreSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        starsSprite = currentAtlas.createSprite("Stars");
        fretboardFlamesSprite = currentAtlas.createSprite("fretboardEffectFlames");
        luzFondoSprite = currentAtlas.createSprite("luzFondo");
        menuBackgroundSprite = currentAtlas.createSprite("menuBackground");
        // Indexed by NoteSkin ordinal, so Config.noteSkinCount must exceed the largest ordinal
        // used here. Region numbers do not follow ordinals: STYLE maps to fretboard2, not
        // fretboard1.
        fretboardSprites = new Sprite[Config.noteSkinCount];
        // Skins not listed below keep a null slot in both fretboard arrays.
        fretboardSprites[Config.NoteSkin.DEFAULT.ordinal()] = currentAtlas.createSprite("fretboard0");
        fretboardSprites[Config.NoteSkin.STYLE.ordinal()] = currentAtlas.createSprite("fretboard2");
        fretboardSprites[Config.NoteSkin.FLAMES.ordinal()] = currentAtlas.createSprite("fretboard3");
        fretboardSprites[Config.NoteSkin.VRAY.ordinal()] = currentAtlas.createSprite("fretboard4");

        fretboardEndSprites = new Sprite[Config.noteSkinCount];
        fretboardEndSprites[Config.NoteSkin.DEFAULT.ordinal()] = currentAtlas.createSprite("fretboardEnd0");
        fretboardEndSprites[Config.NoteSkin.STYLE.ordinal()] = currentAtlas.createSprite("fretboardEnd2");
        fretboardEndSprites[Config.NoteSkin.FLAMES.ordinal()] = currentAtlas.createSprite("fretboardEnd3");
        fretboardEndSprites[Config.NoteSkin.VRAY.ordinal()] = currentAtlas.createSprite("fretboardEnd4");

        // Loops over NoteSkin.values(), so the arrays must be at least that long. Unfilled slots
        // are skipped.
        for (int i = 0; i < Config.NoteSkin.values().length; i++) {
            if (fretboardSprites[i] != null) {
                fretboardSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
        }
        guitarStringsSprite = currentAtlas.createSprite("guitarStrings");
        guitarStringsSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        lblGoodSprite = currentAtlas.createSprite("lblGood");
        lblGreatSprite = currentAtlas.createSprite("lblGreat");
        lblBadSprite = currentAtlas.createSprite("lblBad");
        lblMissSprite = currentAtlas.createSprite("lblMiss");
        lblPerfectSprite = currentAtlas.createSprite("lblPerfect");
        lblComboSprite = currentAtlas.createSprite("lblCombo");
        currentAtlas.createSprite("lblHitBackground");

        // Fixed at three entries, from imgNumber1 to imgNumber3.
        numberSprites = new Sprite[3];
        numberSprites[0] = currentAtlas.createSprite("imgNumber1");
        numberSprites[1] = currentAtlas.createSprite("imgNumber2");
        numberSprites[2] = currentAtlas.createSprite("imgNumber3");
        hudTopFrameSprite = currentAtlas.createSprite("hudTopFrame");
        gameHudSprite = currentAtlas.createSprite("gameHud");
        blackCoverSprite = currentAtlas.createSprite("blackCover");

        btnReplaySprite = currentAtlas.createSprite("btnReplay");
        btnMenuSprite = currentAtlas.createSprite("btnMenu");

        btnBackSprite = currentAtlas.createSprite("btnBack");
        // The copy constructor copies the region and the other sprite state, so flipping the copy
        // leaves btnBackSprite unflipped.
        flippedBtnBackSprite = new Sprite(btnBackSprite);
        flippedBtnBackSprite.flip(true,false);
        trackPauseSprite = currentAtlas.createSprite("btnPause");
        gameOverWindowSprite = currentAtlas.createSprite("gameOverWindow");
        gameCompletedWindowSprite = currentAtlas.createSprite("gameCompletedWindow");

        background1Sprite = currentAtlas.createSprite("background1");
        // Writes indices 0 and 1, so Config.backgroundCount below 2 would throw
        // ArrayIndexOutOfBoundsException here.
        backgroundSprites = new Sprite[Config.backgroundCount];

        // Index 0 is a separate Sprite object from background1Sprite, although both use the region
        // background1.
        backgroundSprites[0] = currentAtlas.createSprite("background1");
        backgroundSprites[1] = currentAtlas.createSprite("background2");

        currentAtlas.createSprite("hudBottomFrame");
        pauseBackgroundSprite = currentAtlas.createSprite("pauseBackground");

        currentAtlas.createSprite("btnAccept");
        currentAtlas.createSprite("btnCancel");
        popUpSmallSprite = currentAtlas.createSprite("popUpSmall");
        currentAtlas.createSprite("heart");
        maniaBarBorderSprite = currentAtlas.createSprite("maniaBarBorder");
        maniaBarRedSprite = currentAtlas.createSprite("maniaBarRed");
        currentAtlas.createSprite("ray");
        currentAtlas.createSprite("rayBarBack");
        currentAtlas.createSprite("rayBarFore");
        currentAtlas.createSprite("star");
        starBarFrameSprite = currentAtlas.createSprite("starBarFrame");
        starBarFillSprite = currentAtlas.createSprite("starBarFill");
        starBarFrameSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        starBarFillSprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The array is sized by the number of NOTES values. The filter loop below skips the null
        // slots of kinds that get no sprite.
        noteSprites = new Sprite[Config.NOTES.values().length];
        noteSprites[Config.NOTES.STAR.ordinal()] = currentAtlas.createSprite("noteStar");
        noteSprites[Config.NOTES.PICK.ordinal()] = currentAtlas.createSprite("notePick");
        noteSprites[Config.NOTES.RED.ordinal()] = currentAtlas.createSprite("noteRed");
        noteSprites[Config.NOTES.GREEN.ordinal()] = currentAtlas.createSprite("noteGreen");
        noteSprites[Config.NOTES.BLUE.ordinal()] = currentAtlas.createSprite("noteBlue");
        noteSprites[Config.NOTES.ORANGE.ordinal()] = currentAtlas.createSprite("noteOrange");
        noteSprites[Config.NOTES.VIOLET.ordinal()] = currentAtlas.createSprite("noteViolet");
        noteSprites[Config.NOTES.STARVIOLET.ordinal()] = currentAtlas.createSprite("noteStarViolet");
        noteSprites[Config.NOTES.STARGOLD.ordinal()] = currentAtlas.createSprite("noteStarGold");
        // Large notes reuse the regular note heads
        noteSprites[Config.NOTES.LARGERED.ordinal()] = noteSprites[Config.NOTES.RED.ordinal()];
        noteSprites[Config.NOTES.LARGEGREEN.ordinal()] = noteSprites[Config.NOTES.GREEN.ordinal()];
        noteSprites[Config.NOTES.LARGEBLUE.ordinal()] = noteSprites[Config.NOTES.BLUE.ordinal()];
        // Shared objects are visited more than once, and setting the same filter again has no
        // further effect.
        for (int i = 0; i < noteSprites.length; i++) {
            if (noteSprites[i] != null)
                noteSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        // Only the five colours get their own dots, and STAR reuses ORANGE's object.
        noteConnectDotSprites = new Sprite[Config.NOTES.values().length];
        noteConnectDotSprites[Config.NOTES.RED.ordinal()] = currentAtlas.createSprite("noteConnectDotRed");
        noteConnectDotSprites[Config.NOTES.GREEN.ordinal()] = currentAtlas.createSprite("noteConnectDotGreen");
        noteConnectDotSprites[Config.NOTES.BLUE.ordinal()] = currentAtlas.createSprite("noteConnectDotBlue");
        noteConnectDotSprites[Config.NOTES.VIOLET.ordinal()] = currentAtlas.createSprite("noteConnectDotViolet");
        noteConnectDotSprites[Config.NOTES.ORANGE.ordinal()] = currentAtlas.createSprite("noteConnectOrange");
        noteConnectDotSprites[Config.NOTES.STAR.ordinal()] = noteConnectDotSprites[Config.NOTES.ORANGE.ordinal()];


        fret1Sprite = currentAtlas.createSprite("fret1");
        fret2Sprite = currentAtlas.createSprite("fret2");

        explodeEnabledSprite = currentAtlas.createSprite("btnExplodeEnabled");
        explodeDisabledSprite = currentAtlas.createSprite("btnExplodeDisabled");

        // Indices come from each NoteColor's index field, so two colours with the same index would
        // overwrite each other's sprite.
        buttonSprites = new Sprite[Config.NoteColor.values().length];
        buttonSprites[Config.NoteColor.RED.index] = currentAtlas.createSprite("btnRed");
        buttonSprites[Config.NoteColor.GREEN.index] = currentAtlas.createSprite("btnGreen");
        buttonSprites[Config.NoteColor.BLUE.index] = currentAtlas.createSprite("btnBlue");
        buttonSprites[Config.NoteColor.ORANGE.index] = currentAtlas.createSprite("btnOrange");
        buttonSprites[Config.NoteColor.VIOLET.index] = currentAtlas.createSprite("btnViolet");

        // Sized by Config.noteColorCount, while buttonSprites is sized by the number of NoteColor
        // values. ORANGE gets no pressed sprite here.
        buttonPressedSprites = new Sprite[Config.noteColorCount];
        buttonPressedSprites[Config.NoteColor.RED.index] = currentAtlas.createSprite("redButtonPressed");
        buttonPressedSprites[Config.NoteColor.GREEN.index] = currentAtlas.createSprite("greenButtonPressed");
        buttonPressedSprites[Config.NoteColor.BLUE.index] = currentAtlas.createSprite("blueButtonPressed");
        buttonPressedSprites[Config.NoteColor.VIOLET.index] = buttonPressedSprites[Config.NoteColor.BLUE.index];

        // Filters only buttonSprites; the pressed sprites are not filtered in this loop.
        for (int i = 0; i < Config.NoteColor.values().length; i++) {
            if (buttonSprites[i] != null)
                buttonSprites[i].getTexture().setFilter(Texture.TextureFilter.Linear,
                        Texture.TextureFilter.Linear);
        }
        slowmoEnabledSprite = currentAtlas.createSprite("btnSlowmoEnabled");
        slowmoDisabledSprite = currentAtlas.createSprite("btnSlowmoDisabled");

        // Each NOTES ordinal used on the next five lines must be below the number of NoteColor
        // values, or the write throws.
        noteLineSprites = new Sprite[Config.NoteColor.values().length];
        noteLineSprites[Config.NOTES.RED.ordinal()] = currentAtlas.createSprite("largeNoteLineRed");
        noteLineSprites[Config.NOTES.GREEN.ordinal()] = currentAtlas.createSprite("largeNoteLineGreen");
        noteLineSprites[Config.NOTES.BLUE.ordinal()] = currentAtlas.createSprite("largeNoteLineBlue");
        noteLineSprites[Config.NOTES.VIOLET.ordinal()] = currentAtlas.createSprite("largeNoteLineViolet");
        noteLineSprites[Config.NOTES.ORANGE.ordinal()] = currentAtlas.createSprite("largeNoteLineOrange");

        bigStar1Sprite = currentAtlas.createSprite("bigStar1");
        bigStar2Sprite = currentAtlas.createSprite("bigStar2");
        bigStar3Sprite = currentAtlas.createSprite("bigStar3");

        currentAtlas.createSprite("btnGreen");
        currentAtlas.createSprite("btnRed");

        // Retrieves the song that playActualSong queued, which must have finished loading because
        // the progress guard above passed.
        MusicLoader.getInstance().retrieveMusic();

        // refToActualDecodedMusic is set only when the song came from outside the bundled assets
        // and is cast to DecodedMusic. Otherwise it is null, so code that uses it has to test for
        // null.
        MyGame.instance.refToActualMusic = MusicLoader.getInstance().getMusic();

        if (MusicLoader.getInstance().isExternalLoaded()) {
            MyGame.instance.refToActualDecodedMusic = (DecodedMusic) MusicLoader.getInstance().getMusic();
        } else {
            MyGame.instance.refToActualDecodedMusic = null;
        }

        // When isInternalAccessible is true, the cantAccessStorageInfo message is shown and
        // cannotAccess is recorded. Otherwise, when isExternalBlocked is true,
        // canAccessStorageInfo is shown and canAccess is recorded. When both are false, no toast
        // appears and the state is unchanged.
        if (MusicLoader.getInstance().isInternalAccessible()) {
            MyGame.instance.activityHandler.showToast(MyGame.instance.langMan.getString("cantAccessStorageInfo"));
            MusicLoader.getInstance().setAccessState(MusicLoader.AccessState.cannotAccess);
        } else if (MusicLoader.getInstance().isExternalBlocked()) {
            MyGame.instance.activityHandler.showToast(MyGame.instance.langMan.getString("canAccessStorageInfo"));
            MusicLoader.getInstance().setAccessState(MusicLoader.AccessState.canAccess);
        }
        // Only the SELECTEDSONG song is analyzed, and the calling thread is blocked until the
        // analysis finishes. It polls every 150 ms, so an analysis taking 3 seconds costs about 20
        // polls. An interrupt is printed and the loop goes on waiting.
        if (Config.actualSong.id == Config.SONGS.SELECTEDSONG) {
            Gdx.app.log("Cancion seleccionada analizada", "Cancion seleccionada analizada");

            // Block until the selected song has been analyzed
            songAnalyzer.analyzeFile(Config.actualSong.path);
            while (!songAnalyzer.finished) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Game setup fetches these three fonts again and builds new medium and title label styles,
        // replacing the objects the menu setup created.
        titleShadowFont = assetManager.get("data/fonts/ReklameScript-Bold-34-Shadow.fnt", BitmapFont.class);
        bigFont27 = assetManager.get("data/fonts/ReklameScript-Bold-27.fnt", BitmapFont.class);
        font34 = assetManager.get("data/fonts/ReklameScript-Bold-34.fnt", BitmapFont.class);

        mediumLabelStyle = new Label.LabelStyle();
        mediumLabelStyle.font = GameAssets.font34;


        titleLabelStyle = new Label.LabelStyle();
        titleLabelStyle.font = bigFont27;

        comboFont = assetManager.get("data/fonts/ReklameCombo.fnt", BitmapFont.class);
        blackFont34 = assetManager.get("data/fonts/ReklameBlack34.fnt", BitmapFont.class);
        blackLabelStyle = new Label.LabelStyle();
        blackLabelStyle.font = blackFont34;
        font48 = assetManager.get("data/fonts/ReklameScript-Bold-48.fnt", BitmapFont.class);
        font12 = assetManager.get("data/fonts/ReklameScript-Bold-12.fnt", BitmapFont.class);
        progressFont17 = assetManager.get("data/fonts/ReklameScript-Bold-17-Progress.fnt", BitmapFont.class);
        largeLabelStyle = new Label.LabelStyle();
        largeLabelStyle.font = GameAssets.font48;

        smallLabelStyle = new Label.LabelStyle();
        smallLabelStyle.font = GameAssets.font12;

        progressLabelStyle = new Label.LabelStyle();
        progressLabelStyle.font = GameAssets.progressFont17;

        font30Outline = assetManager.get("data/fonts/ReklameWhite30Out.fnt", BitmapFont.class);
        comboLabelStyle = new Label.LabelStyle();
        comboLabelStyle.font = comboFont;

        outlineLabelStyle = new Label.LabelStyle();
        outlineLabelStyle.font = GameAssets.font30Outline;
        // Both fonts start at scale 2.4. A width of 1024 sets 1.1 and a width of 800 sets 1.0.
        // 1920 or any other width, such as 1280, keeps 2.4.
        GameAssets.font30Outline.getData().setScale(2.4f);
        GameAssets.comboFont.getData().setScale(2.4f);

        if (Config.screenWidth != 1920) {
            if (Config.screenWidth == 1024) {
                // then scale a bit
                GameAssets.comboFont.getData().setScale(1.1f);
                GameAssets.font30Outline.getData().setScale(1.1f);
            } else if (Config.screenWidth == 800) {
                GameAssets.comboFont.getData().setScale(1.0f);
                GameAssets.font30Outline.getData().setScale(1.0f);
            }
        }


    }

    /**
     * Has the same guard as setupGameResources. The first run creates every menu sprite. Later
     * runs repoint the existing Sprite objects at the newly loaded atlas through setRegion, so
     * references taken earlier draw from the new textures.
     */
    public final void setupMenuResources() {
        if (menuResourcesLoaded || assetManager.getProgress() < 1) {
            return;
        }
        Gdx.app.log("setResourcesMainMenu", "Resources Setted");
        menuResourcesLoaded = true;

        // From here until the next game setup, currentAtlas is the menu atlas.
        currentAtlas = assetManager.get(atlasMenuPath, TextureAtlas.class);

        if (menuFirstLoad) {
            menuFirstLoad = false;
            popUpScoreSprite = currentAtlas.createSprite("popUpScore");
            playSprite = currentAtlas.createSprite("btnPlay");
            playPressedSprite = currentAtlas.createSprite("btnPlay-pressed");
            moreGamesSprite = currentAtlas.createSprite("btnMoreGames");
            bgTransparencySprite = currentAtlas.createSprite("bg-transparency");
            backLightsSprite = currentAtlas.createSprite("backLights");
            menuLogoSprite = currentAtlas.createSprite("menuLogo");
            menuCharactersSprite = currentAtlas.createSprite("menuCharacters");
            trackListBgSprite = currentAtlas.createSprite("track-list-bg");
            // Replaces the game-atlas btnBack sprite, if any, with a new menu-atlas sprite in the
            // shared field.
            btnBackSprite = currentAtlas.createSprite("btnBack");
            settingsTxtSoundSprite = currentAtlas.createSprite("settings-txt-sound");
            settingsTxtVibrationSprite = currentAtlas.createSprite("settings-txt-vibration");
            settingsTxtGraphicsSprite = currentAtlas.createSprite("settings-txt-graphics");
            settingsTitleBgSprite = currentAtlas.createSprite("settings-title-bg");
            graphicSwitchLowSprite = currentAtlas.createSprite("settings-graphic-switch-low");
            graphicSwitchMedSprite = currentAtlas.createSprite("settings-graphic-switch-med");
            graphicSwitchHiSprite= currentAtlas.createSprite("settings-graphic-switch-hi");
            settingsPopupBgSprite = currentAtlas.createSprite("settings-popup-bg");
            switchOnSprite = currentAtlas.createSprite("settings-switch-on");
            switchOffSprite = currentAtlas.createSprite("settings-switch-off");
            modeBtnGreySprite = currentAtlas.createSprite("mode-btn-grey");
            btnFromDeviceSprite = currentAtlas.createSprite("btn-from-device");
            greenLargeSprite = currentAtlas.createSprite("btn-green-large");
            modeOrangeSprite = currentAtlas.createSprite("mode-btn-orange");
            redLargeSprite = currentAtlas.createSprite("btn-red-large");
            blueSettingsSprite = currentAtlas.createSprite("settings-btn-blue");



            //Title Bar
            bgHudTopSprite = currentAtlas.createSprite("bg-hud-top");
            titlebarPickSprite = currentAtlas.createSprite("titlebar-pick");
            modePopupBgSprite = currentAtlas.createSprite("mode-popup-bg");
            modeNewIcoSprite = currentAtlas.createSprite("mode-new-ico");
            charSelectBgSprite = currentAtlas.createSprite("char-select-bg");
            boyNameBgSprite = currentAtlas.createSprite("boy-name-bg");
            girlNameBgSprite = currentAtlas.createSprite("girl-name-bg");
            girlSelectedFrameSprite = currentAtlas.createSprite("girl-selected-frame");
            boySelectedFrameSprite = currentAtlas.createSprite("boy-selected-frame");
            charSelectFgBgSprite = currentAtlas.createSprite("char-select-fg-bg");
            trackSelectBlueSprite = currentAtlas.createSprite("track-btn-select-blue");
            cursorSprite = currentAtlas.createSprite("cursor");
            txtInputBgSprite = currentAtlas.createSprite("career-txt-input-bg");
            careerBuySprite = currentAtlas.createSprite("career-btn-buy");
            achievementsSprite = currentAtlas.createSprite("btn-achievements");
            leaderboardsSprite = currentAtlas.createSprite("btn-leaderboards");
            careerStatsBgSprite = currentAtlas.createSprite("career-stats-bg");
            careerCharBgSprite = currentAtlas.createSprite("career-char-bg");
            careerLevelNumberBgSprite = currentAtlas.createSprite("career-level-number-bg");
            difficultyBgSprite = currentAtlas.createSprite("difficulty-bg");
            trackStarSprite = currentAtlas.createSprite("track-star");
            trackStarBgSprite = currentAtlas.createSprite("track-star-bg");

            //Bars
            difficultyBarFgSprite = currentAtlas.createSprite("difficultyBarForeground");
            difficultyBarBgSprite = currentAtlas.createSprite("difficultyBarBackground");
            mapPopupBgSprite = currentAtlas.createSprite("map-popup-bg");
            locationUnlockedSprite = currentAtlas.createSprite("location-unlocked");
            locationSelectedSprite = currentAtlas.createSprite("location-selected");
            locationUnlockSprite = currentAtlas.createSprite("location-unlock");
            locationAvailableSprite = currentAtlas.createSprite("location-available");
            mapAvailableSignSprite = currentAtlas.createSprite("map-available-sign");
            mapBtnPlaySprite = currentAtlas.createSprite("map-btn-play");
            mapFgSprite = currentAtlas.createSprite("map-fg");
            mapCharBgSprite = currentAtlas.createSprite("map-char-bg");
            difficultyGuitarIcoSprite = currentAtlas.createSprite("difficulty-guitar-ico");
            difficultyGuitarOnSprite = currentAtlas.createSprite("map-difficulty-guitar-on");
            mapPopupAimSprite= currentAtlas.createSprite("map-popup-aim");
            mapBuySnailSprite= currentAtlas.createSprite("map-btn-buy-snail");
            mapSnailBuyedSprite= currentAtlas.createSprite("map-btn-snail-buyed");
            mapBuyBombSprite= currentAtlas.createSprite("map-btn-buy-bomb");
            mapBombBuyedSprite= currentAtlas.createSprite("map-bomb-buyed");
            shopGuitarBgSprite= currentAtlas.createSprite("shop-guitar-bg");
            shopPickCoinSprite= currentAtlas.createSprite("shop-pick-coin");
            shopGuitar1Sprite= currentAtlas.createSprite("shop-guitar1");
            shopGuitar2Sprite= currentAtlas.createSprite("shop-guitar2");
            shopGuitar3Sprite= currentAtlas.createSprite("shop-guitar3");
            shopGuitar3Sprite= currentAtlas.createSprite("shop-guitar4");
            shopLockBgSprite= currentAtlas.createSprite("shop-lock-bg");
            searchSprite= currentAtlas.createSprite("btn-search");
            // createPatch builds a new NinePatch from the atlas on each call. The three button
            // patches are created here and recreated on every later menu setup.
            bluePatch = currentAtlas.createPatch("btn-blue9");
            confirmPopupBgSprite= currentAtlas.createSprite("confirm-popup-bg");
            greenPatch = currentAtlas.createPatch("btn-green9");
            btnRedPatch = currentAtlas.createPatch("btn-red9");
            shopSelectorBgSprite= currentAtlas.createSprite("shop-selector-bg");
            shopSelectorSelectedSprite= currentAtlas.createSprite("shop-selector-selected");
            guitarSelectedSprite1= currentAtlas.createSprite("shop-guitar-selected-unlocked");
            guitarSelectedSprite2= currentAtlas.createSprite("shop-guitar-selected-unlocked");
            guitarSelectedSprite3= currentAtlas.createSprite("shop-guitar-selected-unlocked");
            // Created from the same btnBack region as btnBackSprite but flipped horizontally as a
            // separate object.
            flippedBtnBackMenuSprite = currentAtlas.createSprite("btnBack");
            flippedBtnBackMenuSprite.flip(true,false);
            btnPlusTrackSprite = currentAtlas.createSprite("btn-plus-track");
            btnLessTrackSprite = currentAtlas.createSprite("btn-less-track");
            trackPauseSprite = currentAtlas.createSprite("track-btn-pause");
            scrollBgPatch = currentAtlas.createPatch("scrollBg9patch");
            scrollKnobPatch = currentAtlas.createPatch("scrollKnob9patch");
            selectedTrackBgSprite = currentAtlas.createSprite("selected-track-bg");
            tooltipTitleBgSprite = currentAtlas.createSprite("tooltip-title-bg");

            trackSeparatorSprite = currentAtlas.createSprite("track-item-separator");
            trackItemBgSprite = currentAtlas.createSprite("track-item-bg");
            addSprite = currentAtlas.createSprite("btn-add");
            closeSprite = currentAtlas.createSprite("close");
            settingsButtonSprite= currentAtlas.createSprite("btnSettings");
            settingsPopupBgSmallSprite = currentAtlas.createSprite("settingsPopupBgSmall");
            settingsPopupBackLargeSprite = currentAtlas.createSprite("settingsPopupBackLarge");
            settingsPopupStatsSprite = currentAtlas.createSprite("settingsPopupStats");
            settingsPopupMapSprite = currentAtlas.createSprite("settingsPopupMap");
            settingsPopupShopSprite = currentAtlas.createSprite("settingsPopupShop");
            settingsPopupShadowSprite = currentAtlas.createSprite("settingsPopupShadow");
            settingsPopupGearSprite = currentAtlas.createSprite("settingsPopupGear");
//FontInit
            titleShadowFont = assetManager.get("data/fonts/ReklameScript-Bold-34-Shadow.fnt", BitmapFont.class);
            bigFont27 = assetManager.get("data/fonts/ReklameScript-Bold-27.fnt", BitmapFont.class);
            font34 = assetManager.get("data/fonts/ReklameScript-Bold-34.fnt", BitmapFont.class);
            mediumLabelStyle = new Label.LabelStyle();
            mediumLabelStyle.font = GameAssets.font34;

            titleLabelStyle = new Label.LabelStyle();
            titleLabelStyle.font = bigFont27;

        // A new Skin is built on the first load. Each button style wraps one of the sprites or
        // patches above in a drawable with the shadow font.
        menuSkin = new Skin();


            // Unnamed skin lookups return the "default" entry, which is the blue settings button.
            menuSkin.add("default", createButtonStyle(new SpriteDrawable(blueSettingsSprite)));
            menuSkin.add(ButtonStyleKey.bluePatch.name(), createButtonStyle(new NinePatchDrawable(bluePatch)));
            menuSkin.add(ButtonStyleKey.blueSmall.name(), createButtonStyle(new SpriteDrawable(trackSelectBlueSprite)));
            menuSkin.add(ButtonStyleKey.blueAdd.name(), createButtonStyle(new SpriteDrawable(addSprite)));
            menuSkin.add(ButtonStyleKey.green.name(), createButtonStyle(new SpriteDrawable(greenLargeSprite)));
            menuSkin.add(ButtonStyleKey.greenSmall.name(), createButtonStyle(new SpriteDrawable(mapBtnPlaySprite)));
            menuSkin.add(ButtonStyleKey.greenPatch.name(), createButtonStyle(new NinePatchDrawable(greenPatch)));
            menuSkin.add(ButtonStyleKey.redPatch.name(), createButtonStyle(new NinePatchDrawable(btnRedPatch)));

            menuSkin.add(ButtonStyleKey.orange.name(), createButtonStyle(new SpriteDrawable(modeOrangeSprite)));
            menuSkin.add(ButtonStyleKey.red.name(), createButtonStyle(new SpriteDrawable(redLargeSprite)));
        menuSkin.add(ButtonStyleKey.orangeSearch.name(), createButtonStyle(new SpriteDrawable(searchSprite)));
        menuSkin.add(ButtonStyleKey.grey.name(), createButtonStyle(new SpriteDrawable(modeBtnGreySprite)));
        menuSkin.add(ButtonStyleKey.fromphone.name(), createButtonStyle(new SpriteDrawable(btnFromDeviceSprite)));

        // The label styles below pair a font with a colour. The colours come from loadSounds, and
        // the hard-coded blue shades are set directly on copies.
        uiSkinWithStyles = new Skin();
//labels
            final Label.LabelStyle titleStyle = new Label.LabelStyle(titleShadowFont, Color.WHITE);
            final Label.LabelStyle titleGreyStyle = new Label.LabelStyle(titleShadowFont, Color.GRAY);
            final Label.LabelStyle txtGreySmall = new Label.LabelStyle(font34, darkGreyColor);
            final Label.LabelStyle labelStyleSmall = new Label.LabelStyle(bigFont27, darkGreyColor);
            final Label.LabelStyle labelStyleWhiteSmall = new Label.LabelStyle(bigFont27, Color.WHITE);
            final Label.LabelStyle labelStylePink = new Label.LabelStyle(bigFont27, pinkColor);
            final Label.LabelStyle labelStyleGreen = new Label.LabelStyle(font34, greenColor);
            final Label.LabelStyle labelStyleRed = new Label.LabelStyle(font34, redColor);
            final Label.LabelStyle txtStyle = new Label.LabelStyle(font34, Color.WHITE);
            // The LabelStyle copy constructor copies the font and colour, so setting fontColor on
            // the copy leaves mediumLabelStyle unchanged.
            final Label.LabelStyle blueText = new Label.LabelStyle(mediumLabelStyle);
            blueText.fontColor = new Color(68.0f / 255.0f, 140.0f / 255.0f, 203.0f / 255.0f, 1.0f);
            final Label.LabelStyle blueTextSmall = new Label.LabelStyle(titleLabelStyle);
            blueTextSmall.fontColor = new Color(12.0f / 255.0f, 166.0f / 255.0f, 241.0f / 255.0f, 1.0f);
        uiSkinWithStyles.add(LabelStyleKey.blueText.name(), blueText);
        uiSkinWithStyles.add(LabelStyleKey.blueTextSmall.name(), blueTextSmall);
        uiSkinWithStyles.add(LabelStyleKey.green.name(), labelStyleGreen);
        uiSkinWithStyles.add(LabelStyleKey.txtRed.name(), labelStyleRed);
        uiSkinWithStyles.add(LabelStyleKey.title.name(), titleStyle);
        uiSkinWithStyles.add(LabelStyleKey.titleGrey.name(), titleGreyStyle);
        // Unnamed label lookups on this skin get dark grey 34-point text.
        uiSkinWithStyles.add("default", txtGreySmall);
        uiSkinWithStyles.add(LabelStyleKey.txt.name(), txtStyle);
        uiSkinWithStyles.add(LabelStyleKey.txtGreySmall.name(), labelStyleSmall);
        uiSkinWithStyles.add(LabelStyleKey.txtWhiteSmall.name(), labelStyleWhiteSmall);
        uiSkinWithStyles.add(LabelStyleKey.pink.name(), labelStylePink);



//Sounds and music
            soundSamples = new Sound[3];
            soundSamples[0] = assetManager.get("data/sounds/buyGuitar2.ogg", Sound.class);
            soundSamples[1] = assetManager.get("data/sounds/buyGuitar3.ogg", Sound.class);
            soundSamples[2] = assetManager.get("data/sounds/buyGuitar4.ogg", Sound.class);

            powerUpSound = assetManager.get("data/sounds/buyPowerUp.ogg", Sound.class);



//backgrounds
            assetManager.get(bgMenuPath);
            modeBgTexture = assetManager.get(modeBgPath);
            careerBgTexture = assetManager.get(careerBgPath);
            commonBgTexture = assetManager.get(bgCommonPath);
            assetManager.get(charSelectBgPath);
//skeletons
            // Wait until the skeleton data has finished loading
            while (!SkeletonManager.getInstance().isLoaded())
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

            return;

        }else{
            //not first Load
            soundSamples[0] = assetManager.get("data/sounds/buyGuitar2.ogg", Sound.class);
            soundSamples[1] = assetManager.get("data/sounds/buyGuitar3.ogg", Sound.class);
            soundSamples[2] = assetManager.get("data/sounds/buyGuitar4.ogg", Sound.class);

            powerUpSound = assetManager.get("data/sounds/buyPowerUp.ogg", Sound.class);

            // setRegion copies the region's texture and coordinates into the existing sprite, so
            // every holder of these objects now draws from the current menu atlas.
            popUpScoreSprite.setRegion(currentAtlas.findRegion("popUpScore"));
            playSprite.setRegion(currentAtlas.findRegion("btnPlay"));
            playPressedSprite.setRegion(currentAtlas.findRegion("btnPlay-pressed"));
            moreGamesSprite.setRegion(currentAtlas.findRegion("btnMoreGames"));
            menuLogoSprite.setRegion(currentAtlas.findRegion("menuLogo"));
            menuCharactersSprite.setRegion(currentAtlas.findRegion("menuCharacters"));
            backLightsSprite.setRegion(currentAtlas.findRegion("backLights"));
            bgTransparencySprite.setRegion(currentAtlas.findRegion("bg-transparency"));
            trackListBgSprite.setRegion(currentAtlas.findRegion("track-list-bg"));
            btnBackSprite.setRegion(currentAtlas.findRegion("btnBack"));
            settingsTxtSoundSprite.setRegion(currentAtlas.findRegion("settings-txt-sound"));
            settingsTxtVibrationSprite.setRegion(currentAtlas.findRegion("settings-txt-vibration"));
            settingsTxtGraphicsSprite.setRegion(currentAtlas.findRegion("settings-txt-graphics"));
            settingsTitleBgSprite.setRegion(currentAtlas.findRegion("settings-title-bg"));
            graphicSwitchLowSprite.setRegion(currentAtlas.findRegion("settings-graphic-switch-low"));
            graphicSwitchMedSprite.setRegion(currentAtlas.findRegion("settings-graphic-switch-med"));
            graphicSwitchHiSprite.setRegion(currentAtlas.findRegion("settings-graphic-switch-hi"));
            btnBackSprite.setRegion(currentAtlas.findRegion("btnBack"));
            btnBackSprite.setRegion(currentAtlas.findRegion("btnBack"));
            settingsPopupBgSprite.setRegion(currentAtlas.findRegion("settings-popup-bg"));
            switchOnSprite.setRegion(currentAtlas.findRegion("settings-switch-on"));
            switchOffSprite.setRegion(currentAtlas.findRegion("settings-switch-off"));
            modeBtnGreySprite.setRegion(currentAtlas.findRegion("mode-btn-grey"));
            btnFromDeviceSprite.setRegion(currentAtlas.findRegion("btn-from-device"));
            modeOrangeSprite.setRegion(currentAtlas.findRegion("mode-btn-orange"));
            redLargeSprite.setRegion(currentAtlas.findRegion("btn-red-large"));
            blueSettingsSprite.setRegion(currentAtlas.findRegion("settings-btn-blue"));
            greenLargeSprite.setRegion(currentAtlas.findRegion("btn-green-large"));
            bgHudTopSprite.setRegion(currentAtlas.findRegion("bg-hud-top"));
            titlebarPickSprite.setRegion(currentAtlas.findRegion("titlebar-pick"));
            modePopupBgSprite.setRegion(currentAtlas.findRegion("mode-popup-bg"));
            modeNewIcoSprite.setRegion(currentAtlas.findRegion("mode-new-ico"));

            charSelectBgSprite.setRegion(currentAtlas.findRegion("char-select-bg"));
            boyNameBgSprite.setRegion(currentAtlas.findRegion("boy-name-bg"));
            girlNameBgSprite.setRegion(currentAtlas.findRegion("girl-name-bg"));
            girlSelectedFrameSprite.setRegion(currentAtlas.findRegion("girl-selected-frame"));
            boySelectedFrameSprite.setRegion(currentAtlas.findRegion("boy-selected-frame"));
            charSelectFgBgSprite.setRegion(currentAtlas.findRegion("char-select-fg-bg"));

            trackSelectBlueSprite.setRegion(currentAtlas.findRegion("track-btn-select-blue"));
            cursorSprite.setRegion(currentAtlas.findRegion("cursor"));
            txtInputBgSprite.setRegion(currentAtlas.findRegion("career-txt-input-bg"));
            careerBuySprite.setRegion(currentAtlas.findRegion("career-btn-buy"));
            achievementsSprite.setRegion(currentAtlas.findRegion("btn-achievements"));
            leaderboardsSprite.setRegion(currentAtlas.findRegion("btn-leaderboards"));

            careerStatsBgSprite.setRegion(currentAtlas.findRegion("career-stats-bg"));
            careerCharBgSprite.setRegion(currentAtlas.findRegion("career-char-bg"));
            careerLevelNumberBgSprite.setRegion(currentAtlas.findRegion("career-level-number-bg"));
            difficultyBgSprite.setRegion(currentAtlas.findRegion("difficulty-bg"));
            trackStarSprite.setRegion(currentAtlas.findRegion("track-star"));
            trackStarBgSprite.setRegion(currentAtlas.findRegion("track-star-bg"));

            difficultyBarFgSprite.setRegion(currentAtlas.findRegion("difficultyBarForeground"));
            difficultyBarBgSprite.setRegion(currentAtlas.findRegion("difficultyBarBackground"));

            mapPopupBgSprite.setRegion(currentAtlas.findRegion("map-popup-bg"));
            locationUnlockedSprite.setRegion(currentAtlas.findRegion("location-unlocked"));
            locationSelectedSprite.setRegion(currentAtlas.findRegion("location-selected"));
            locationUnlockSprite.setRegion(currentAtlas.findRegion("location-unlock"));
            locationAvailableSprite.setRegion(currentAtlas.findRegion("location-available"));
            mapAvailableSignSprite.setRegion(currentAtlas.findRegion("map-available-sign"));
            mapBtnPlaySprite.setRegion(currentAtlas.findRegion("map-btn-play"));
            mapFgSprite.setRegion(currentAtlas.findRegion("map-fg"));
            mapCharBgSprite.setRegion(currentAtlas.findRegion("map-char-bg"));

            difficultyGuitarIcoSprite.setRegion(currentAtlas.findRegion("difficulty-guitar-ico"));
            difficultyGuitarOnSprite.setRegion(currentAtlas.findRegion("difficulty-guitar-ico"));
            mapPopupAimSprite.setRegion(currentAtlas.findRegion("map-popup-aim"));
            mapBuySnailSprite .setRegion(currentAtlas.findRegion("map-btn-buy-snail"));
            mapSnailBuyedSprite.setRegion(currentAtlas.findRegion("map-btn-snail-buyed"));
            mapBuyBombSprite.setRegion(currentAtlas.findRegion("map-btn-buy-bomb"));
            mapBombBuyedSprite.setRegion(currentAtlas.findRegion("map-bomb-buyed"));
            shopGuitarBgSprite.setRegion(currentAtlas.findRegion("shop-guitar-bg"));
            shopPickCoinSprite.setRegion(currentAtlas.findRegion("shop-pick-coin"));
            shopGuitar1Sprite.setRegion(currentAtlas.findRegion("shop-guitar1"));
            shopGuitar2Sprite.setRegion(currentAtlas.findRegion("shop-guitar2"));
            shopGuitar3Sprite.setRegion(currentAtlas.findRegion("shop-guitar3"));
            shopLockBgSprite.setRegion(currentAtlas.findRegion("shop-lock-bg"));
            searchSprite.setRegion(currentAtlas.findRegion("btn-search"));
            // NinePatch objects keep the texture they were built from, so they are rebuilt from
            // the new atlas instead of being repointed.
            bluePatch = currentAtlas.createPatch("btn-blue9");
            confirmPopupBgSprite.setRegion(currentAtlas.findRegion("confirm-popup-bg"));
            greenPatch = currentAtlas.createPatch("btn-green9");
            btnRedPatch = currentAtlas.createPatch("btn-red9");
            shopSelectorBgSprite.setRegion(currentAtlas.findRegion("shop-selector-bg"));
            shopSelectorSelectedSprite.setRegion(currentAtlas.findRegion("shop-selector-selected"));
            guitarSelectedSprite1.setRegion(currentAtlas.findRegion("shop-guitar-selected-unlocked"));
            guitarSelectedSprite2.setRegion(currentAtlas.findRegion("shop-guitar-selected-unlocked"));
            guitarSelectedSprite3.setRegion(currentAtlas.findRegion("shop-guitar-selected-unlocked"));
            // setRegion copies the unflipped region coordinates, which clears the earlier flip, so
            // flip must follow it each time.
            flippedBtnBackMenuSprite.setRegion(currentAtlas.findRegion("btnBack"));
            flippedBtnBackMenuSprite.flip(true,false);
            btnPlusTrackSprite.setRegion(currentAtlas.findRegion("btn-plus-track"));
            btnLessTrackSprite.setRegion(currentAtlas.findRegion("btn-less-track"));
            trackPauseSprite.setRegion(currentAtlas.findRegion("track-btn-pause"));
            scrollBgPatch = currentAtlas.createPatch("scrollBg9patch");
            scrollKnobPatch = currentAtlas.createPatch("scrollKnob9patch");
            selectedTrackBgSprite.setRegion(currentAtlas.findRegion("selected-track-bg"));
            tooltipTitleBgSprite.setRegion(currentAtlas.findRegion("tooltip-title-bg"));

            trackSeparatorSprite.setRegion(currentAtlas.findRegion("track-item-separator"));
            trackItemBgSprite.setRegion(currentAtlas.findRegion("track-item-bg"));
            addSprite.setRegion(currentAtlas.findRegion("btn-add"));
            closeSprite.setRegion(currentAtlas.findRegion("close"));
            settingsButtonSprite.setRegion(currentAtlas.findRegion("btnSettings"));

            settingsPopupBgSmallSprite.setRegion(currentAtlas.findRegion("settingsPopupBgSmall"));
            settingsPopupBackLargeSprite.setRegion(currentAtlas.findRegion("settingsPopupBackLarge"));
            settingsPopupStatsSprite.setRegion(currentAtlas.findRegion("settingsPopupStats"));
            settingsPopupMapSprite.setRegion(currentAtlas.findRegion("settingsPopupMap"));
            settingsPopupShopSprite.setRegion(currentAtlas.findRegion("settingsPopupShop"));
            settingsPopupShadowSprite.setRegion(currentAtlas.findRegion("settingsPopupShadow"));
            settingsPopupGearSprite.setRegion(currentAtlas.findRegion("settingsPopupGear"));

//FontInit
            titleShadowFont = assetManager.get("data/fonts/ReklameScript-Bold-34-Shadow.fnt", BitmapFont.class);
            bigFont27 = assetManager.get("data/fonts/ReklameScript-Bold-27.fnt", BitmapFont.class);
            font34 = assetManager.get("data/fonts/ReklameScript-Bold-34.fnt", BitmapFont.class);


            // The existing medium and title style objects get the newly fetched fonts, and
            // anything already holding these styles picks up the change.
            mediumLabelStyle.font = GameAssets.font34;


            titleLabelStyle.font = bigFont27;

            // Both skins are rebuilt. The nine-patch button styles need the new patch objects from
            // above, and the sprite-based styles wrap the repointed sprites.
            menuSkin = new Skin();
            menuSkin.add("default", createButtonStyle(new SpriteDrawable(blueSettingsSprite)));

            menuSkin.add(ButtonStyleKey.bluePatch.name(), createButtonStyle(new NinePatchDrawable(bluePatch)));
            menuSkin.add(ButtonStyleKey.blueSmall.name(), createButtonStyle(new SpriteDrawable(trackSelectBlueSprite)));
            menuSkin.add(ButtonStyleKey.blueAdd.name(), createButtonStyle(new SpriteDrawable(addSprite)));
            menuSkin.add(ButtonStyleKey.green.name(), createButtonStyle(new SpriteDrawable(greenLargeSprite)));
            menuSkin.add(ButtonStyleKey.greenSmall.name(), createButtonStyle(new SpriteDrawable(mapBtnPlaySprite)));
            menuSkin.add(ButtonStyleKey.greenPatch.name(), createButtonStyle(new NinePatchDrawable(greenPatch)));
            menuSkin.add(ButtonStyleKey.redPatch.name(), createButtonStyle(new NinePatchDrawable(btnRedPatch)));

            menuSkin.add(ButtonStyleKey.orange.name(), createButtonStyle(new SpriteDrawable(modeOrangeSprite)));
            menuSkin.add(ButtonStyleKey.red.name(), createButtonStyle(new SpriteDrawable(redLargeSprite)));
            menuSkin.add(ButtonStyleKey.orangeSearch.name(), createButtonStyle(new SpriteDrawable(searchSprite)));
            menuSkin.add(ButtonStyleKey.grey.name(), createButtonStyle(new SpriteDrawable(modeBtnGreySprite)));
            menuSkin.add(ButtonStyleKey.fromphone.name(), createButtonStyle(new SpriteDrawable(btnFromDeviceSprite)));

            // The same keys are registered as on the first load, so lookups by LabelStyleKey name
            // behave the same after a reload.
            uiSkinWithStyles = new Skin();
//labels
            final Label.LabelStyle titleStyle = new Label.LabelStyle(titleShadowFont, Color.WHITE);
            final Label.LabelStyle titleGreyStyle = new Label.LabelStyle(titleShadowFont, Color.GRAY);
            final Label.LabelStyle txtGreySmall = new Label.LabelStyle(font34, darkGreyColor);
            final Label.LabelStyle labelStyleSmall = new Label.LabelStyle(bigFont27, darkGreyColor);
            final Label.LabelStyle labelStyleWhiteSmall = new Label.LabelStyle(bigFont27, Color.WHITE);
            final Label.LabelStyle labelStylePink = new Label.LabelStyle(bigFont27, pinkColor);
            final Label.LabelStyle labelStyleGreen = new Label.LabelStyle(font34, greenColor);
            final Label.LabelStyle labelStyleRed = new Label.LabelStyle(font34, redColor);
            final Label.LabelStyle txtStyle = new Label.LabelStyle(font34, Color.WHITE);
            final Label.LabelStyle blueText = new Label.LabelStyle(mediumLabelStyle);
            blueText.fontColor = new Color(68.0f / 255.0f, 140.0f / 255.0f, 203.0f / 255.0f, 1.0f);
            final Label.LabelStyle blueTextSmall = new Label.LabelStyle(titleLabelStyle);
            blueTextSmall.fontColor = new Color(12.0f / 255.0f, 166.0f / 255.0f, 241.0f / 255.0f, 1.0f);
            uiSkinWithStyles.add(LabelStyleKey.blueText.name(), blueText);
            uiSkinWithStyles.add(LabelStyleKey.blueTextSmall.name(), blueTextSmall);
            uiSkinWithStyles.add(LabelStyleKey.title.name(), titleStyle);
            uiSkinWithStyles.add(LabelStyleKey.titleGrey.name(), titleGreyStyle);
            uiSkinWithStyles.add("default", txtGreySmall);
            uiSkinWithStyles.add(LabelStyleKey.txt.name(), txtStyle);
            uiSkinWithStyles.add(LabelStyleKey.txtGreySmall.name(), labelStyleSmall);
            uiSkinWithStyles.add(LabelStyleKey.txtWhiteSmall.name(), labelStyleWhiteSmall);
            uiSkinWithStyles.add(LabelStyleKey.green.name(), labelStyleGreen);
            uiSkinWithStyles.add(LabelStyleKey.txtRed.name(), labelStyleRed);
            uiSkinWithStyles.add(LabelStyleKey.txtGreySmall.name(), labelStyleSmall);
            uiSkinWithStyles.add(LabelStyleKey.pink.name(), labelStylePink);


//backgrounds

            assetManager.get(bgMenuPath);
            // As on the first load, the calls whose result is not stored only confirm through get
            // that those textures are loaded.
            modeBgTexture = assetManager.get(modeBgPath);
            careerBgTexture = assetManager.get(careerBgPath);
            commonBgTexture = assetManager.get(bgCommonPath);
            assetManager.get(charSelectBgPath);

//skeletons
            // Wait until the skeleton data has finished loading
            while (!SkeletonManager.getInstance().isLoaded())
                try {
                    // Waits for the skeleton data exactly as the first-load branch does.
                    Thread.sleep(5);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
        }

    }

    @Override
    public final void onDispose() {
        // Clears two font fields, releases the menu assets through the manager, and disposes by
        // hand the loading textures that onStart built outside it.
        super.onDispose();
        bigFont27 = null;
        titleShadowFont = null;
        unloadMenuAssets();
        loadingBgTexture.dispose();
        loadingProgressForeTexture.dispose();
        loadingProgressBackTexture.dispose();
        loadingTxtTexture.dispose();
        tipsLoader = null;
        // The shop and music singletons release their own resources here.
        ShopManager.getInstance().dispose();
        MusicLoader.getInstance().dispose();
        // The manager has disposed the atlas already if it unloaded it on leaving the game.
        if (currentAtlas != null && assetManager.isLoaded(atlasGamePath)) {
            currentAtlas.dispose();
        }
        // menuMusic and buttonSound1 are disposed directly here before their paths are unloaded
        // from the manager below.
        if (menuMusic != null) {
            menuMusic.dispose();
        }
        if (buttonSound1 != null) {
            buttonSound1.dispose();
        }
        // bgCommonPath is checked first, but the three unloads that follow run without a check.
        // Those three paths must still be known to the manager when onDispose runs.
        if (assetManager.isLoaded(bgCommonPath)) {
            assetManager.unload(bgCommonPath);
        }
        assetManager.unload(menuMusicPath);
        assetManager.unload("data/sounds/button1.ogg");
        assetManager.unload("data/sounds/button2.ogg");
    }


    /**
     * Each constant's name() is the key a button style is stored under in menuSkin, so renaming a
     * constant changes the key string that lookups must use.
     */
    public enum ButtonStyleKey {bluePatch, blueSmall, blueAdd, green, greenSmall, orange, red, redPatch, orangeSearch, grey, fromphone, greenPatch}

    /**
     * Each constant's name() is the key for a label style in uiSkinWithStyles. "default" is
     * registered separately and has no constant here.
     */
    public enum LabelStyleKey {blueText, title, txt, blueTextSmall, txtGreySmall, pink, txtWhiteSmall, green, txtRed, titleGrey}
}
