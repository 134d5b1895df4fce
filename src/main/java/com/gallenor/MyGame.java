/*
 * Drives the whole app as a libGDX ApplicationListener. It runs a screen state machine keyed by
 * the Screens enum and renders whichever BaseScreen is current. NextScreen and BackScreen map the
 * current screen to a target and call setActualScreen, which disposes the old screen, puts up a
 * TransitionLoadingScreen for that target and leaves actualScreen at LOADING. goToScreen builds or
 * reuses the target screen, shows it and routes input to it. A Stack of earlier screens lets some
 * screens return to wherever they were entered from, and achievement callbacks go to a handler
 * given at construction.
 */
package com.gallenor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.gallenor.engine.DecodedMusic;
import com.gallenor.engine.IAchievementsHandler;
import com.gallenor.engine.IActivityHandler;
import com.gallenor.engine.Localization;
import com.gallenor.engine.ScaleUtil;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.results.GameOverScreen;
import com.gallenor.game.results.ResultScreen;
import com.gallenor.screens.BaseScreen;
import com.gallenor.screens.CharacterSelectScreen;
import com.gallenor.screens.DifficultyScreen;
import com.gallenor.screens.GameScreen;
import com.gallenor.screens.LoadingScreen;
import com.gallenor.screens.TransitionLoadingScreen;
import com.gallenor.screens.LocalMusicScreen;
import com.gallenor.screens.LogoScreen;
import com.gallenor.screens.MainMenuScreen;
import com.gallenor.screens.Map;
import com.gallenor.screens.ModeSelectScreen;
import com.gallenor.screens.SettingsScreen;
import com.gallenor.screens.ShopScreen;
import com.gallenor.screens.SongDifficultyScreen;
import com.gallenor.screens.StatsScreen;
import com.gallenor.screens.TracksScreen;

import java.util.Stack;

public class MyGame implements ApplicationListener, IAchievementsHandler
{

    /**
     * Static, so it is shared through the static getter and setter below and is not cleared by
     * dispose.
     */
    private static DifficultyConfiguration difficultySetting;

    /**
     * Set by the constructor and cleared in dispose, so it is null before construction and after
     * shutdown.
     */
    public static MyGame instance = null;

    /**
     * Holds LOADING while a transition screen is up; goToScreen then replaces it with the real
     * target.
     */
    public Screens actualScreen;

    private TransitionLoadingScreen loading = null;
    private LoadingScreen firstLoad = null;

    public GameAssets assets = null;

    public Music refToActualMusic;
    public DecodedMusic refToActualDecodedMusic;

    private CharacterSelectScreen characterSelection = null;

    private StatsScreen career = null;

    /**
     * Screens to return to. NextScreen and goToScreen push the screen being left, except when
     * leaving LOADING or moving through GAME, GAMEOVER and LEVELCOMPLETED. The two methods test
     * slightly different conditions. BackScreen pops only for SETTINGS, SHOP, MAP and MY_CAREER.
     */
    private Stack<Screens> statesStack;

    private TracksScreen musicSelect = null;

    private DifficultyScreen difficultySelect = null;

    private SettingsScreen settings = null;

    private ModeSelectScreen modeSelection = null;

    private DifficultyScreen difficultySelectClassic = null;

    private GameOverScreen gameOver = null;

    private ResultScreen levelWon = null;

    private BaseScreen shop = null;

    private MainMenuScreen mainMenu = null;

    private LocalMusicScreen localMusicSelection = null;

    private LogoScreen adjMusicOffset = null;

    private GameScreen game = null;

    private Map map = null;

    /**
     * The screen that gets render calls. It is null only between create and the first goToScreen,
     * and during that time render draws firstLoad instead.
     */
    public BaseScreen refToScreenActual;

    public Localization langMan;

    private String preferencesFileName;

    private String lang;

    @SuppressWarnings("deprecation")
    public MyGame (String preferencesFileName, IActivityHandler activityHandler, String currentLang, int phoneWidth,
            int phoneHeight, long millisToShowBanner, IAchievementsHandler achievementsHandler)
    {
        this.millisToShowBanner = millisToShowBanner;
        // Screen size goes into static fields of Config and ScaleUtil before libGDX calls create,
        // so anything that sizes itself from them sees the phone dimensions.
        Config.screenWidth = phoneWidth;
        Config.screenHeight = phoneHeight;
        ScaleUtil.screenHeight = phoneHeight;
        ScaleUtil.screenWidth = Config.screenWidth;

        // Publishes this object globally as soon as it is built; a second MyGame would overwrite
        // the reference.
        instance = this;

        this.activityHandler = activityHandler;
        this.achievementsHandler = achievementsHandler;
        this.preferencesFileName = preferencesFileName;
        lang = currentLang;
        statesStack = new Stack<Screens>();
    }

    /**
     * Keys of the state machine. FIRST_LOAD and HELP have no branch in goToScreen.
     */
    public static enum Screens
    {
        FIRST_LOAD, LOADING, MENU, GAME, SETTINGS, MUSIC_SELECT, DIFFICULTY_SELECT_FROM_PHONE, DIFFICULTY_SELECT_CLASSIC, HELP, GAMEOVER, LEVELCOMPLETED, MODE_SELECTION, ADJ_MUSIC_OFFSET, CHARACTER_SELECTION, MY_CAREER, MAP, LOCAL_MUSIC_SELECTION, SHOP;
    }

    public void BackScreen ()
    {
        // These four return to whatever screen was pushed when they were entered, so their cases
        // in the switch below are not reached. Stack.pop throws EmptyStackException if nothing was
        // pushed.
        if (actualScreen == Screens.SETTINGS || actualScreen == Screens.SHOP || actualScreen == Screens.MAP
                || actualScreen == Screens.MY_CAREER)
        {
            setActualScreen(statesStack.pop());
            return;
        }
        switch (actualScreen)
        {
        case CHARACTER_SELECTION:
            // Clears the game reference; goToScreen builds a new GameScreen on each entry to GAME.
            game = null;
            setActualScreen(Screens.MODE_SELECTION);
            break;
        case MODE_SELECTION:
            setActualScreen(Screens.MENU);
            break;
        case LOCAL_MUSIC_SELECTION:
            setActualScreen(Screens.MODE_SELECTION);
            break;
        case MUSIC_SELECT:
            setActualScreen(Screens.MODE_SELECTION);
            break;
        case DIFFICULTY_SELECT_FROM_PHONE:
            setActualScreen(Screens.LOCAL_MUSIC_SELECTION);
            break;
        case DIFFICULTY_SELECT_CLASSIC:
            setActualScreen(Screens.MODE_SELECTION);
            break;
        case HELP:
            setActualScreen(Screens.MENU);
            break;
        // After a lost round the player goes back to the song list of the current mode: CLASSIC to
        // MUSIC_SELECT, CAREER to MAP, FROMPHONE to LOCAL_MUSIC_SELECTION. Any other mode leaves
        // the screen unchanged.
        case GAMEOVER:
            game = null;
            switch (Config.preferenceStore.getMode())
            {
            case CLASSIC:
                setActualScreen(Screens.MUSIC_SELECT);
                break;
            case CAREER:
                setActualScreen(Screens.MAP);
                break;
            case FROMPHONE:
                setActualScreen(Screens.LOCAL_MUSIC_SELECTION);
                break;
            }
            break;
        case LEVELCOMPLETED:
            game = null;
            // Progress is saved before leaving the results screen, which the GAMEOVER path does
            // not do.
            Config.preferenceStore.save();
            switch (Config.preferenceStore.getMode())
            {
            case CLASSIC:
                setActualScreen(Screens.MUSIC_SELECT);
                break;
            case CAREER:
                setActualScreen(Screens.MAP);
                break;
            case FROMPHONE:
                setActualScreen(Screens.LOCAL_MUSIC_SELECTION);
                break;
            }
            break;
        case SETTINGS:
            setActualScreen(Screens.MENU);
            break;
        case MY_CAREER:
            game = null;
            setActualScreen(Screens.MODE_SELECTION);
            break;
        case MAP:
            setActualScreen(Screens.MODE_SELECTION);
            break;
        case ADJ_MUSIC_OFFSET:
            setActualScreen(Screens.SETTINGS);
            break;
        case MENU:
            // Going back from the main menu quits the app.
            exit();
            break;
        case GAME:
            game = null;
            setActualScreen(Screens.MENU);
            break;
        case SHOP:
            setActualScreen(Screens.MY_CAREER);
            break;
        }
    }

    public void NextScreen ()
    {
        // The screen being left is remembered unless it is the loader or a gameplay or result
        // screen. For example, MAP to GAME pushes MAP, while GAME to GAMEOVER pushes nothing.
        if (actualScreen != Screens.LOADING && actualScreen != Screens.GAMEOVER && actualScreen != Screens.GAME
                && actualScreen != Screens.LEVELCOMPLETED)
        {
            statesStack.push(actualScreen);
        }
        switch (actualScreen)
        {
        case ADJ_MUSIC_OFFSET:
            break;
        case CHARACTER_SELECTION:
            setActualScreen(Screens.MAP);
            break;
        case LOCAL_MUSIC_SELECTION:
            setActualScreen(Screens.DIFFICULTY_SELECT_FROM_PHONE);
            break;
        case MODE_SELECTION:
            break;
        case LOADING:
            setActualScreen(Screens.MENU);
            break;
        case DIFFICULTY_SELECT_FROM_PHONE:
            setActualScreen(Screens.GAME);
            break;
        case DIFFICULTY_SELECT_CLASSIC:
            setActualScreen(Screens.MUSIC_SELECT);
            break;
        // Moving forward from a result screen replays the level, because a fresh GameScreen is
        // created on entry to GAME.
        case LEVELCOMPLETED:
            game = null;
            setActualScreen(Screens.GAME);
            break;
        case MUSIC_SELECT:
            setActualScreen(Screens.GAME);
            break;
        case GAMEOVER:
            game = null;
            setActualScreen(Screens.GAME);
            break;
        case MY_CAREER:
            setActualScreen(Screens.MAP);
            break;
        case MAP:
            setActualScreen(Screens.GAME);
            break;
        case HELP:
            setActualScreen(Screens.MENU);
            break;
        // Moving forward from gameplay always leads to GAMEOVER.
        case GAME:
            game = null;
            setActualScreen(Screens.GAMEOVER);
            break;
        case MENU:
            setActualScreen(Screens.MODE_SELECTION);
            break;
        default:
            break;
        }
    }

    @Override
    public void create ()
    {
        // Localization is created first, so strings exist before any screen is built.
        langMan = new Localization(lang);

        // Preferences may already be loaded, for example by getPref before create, so they are
        // loaded at most once.
        if (Config.preferences == null)
        {
            Config.loadPreferences(preferencesFileName);
        }
        if (Config.debug)
        {
            Gdx.app.log(this.getClass().getName(), lang);
        }
        assets = new GameAssets();
        // FIRST_LOAD lasts only while the first loader is set up. The state then moves to LOADING
        // with no current screen, so render draws firstLoad until goToScreen installs a screen and
        // disposes the loader.
        actualScreen = Screens.FIRST_LOAD;
        firstLoad = new LoadingScreen(GameAssets.assetManager, Screens.MENU);
        assets.onStart();
        firstLoad.onFinished();
        actualScreen = Screens.LOADING;
        refToScreenActual = null;
        if (Config.debug)
        {
            // Debug builds log at info level, and release builds turn logging off entirely.
            Gdx.app.setLogLevel(Application.LOG_INFO);
        }
        else
        {
            Gdx.app.setLogLevel(Application.LOG_NONE);
        }
    }

    @Override
    public void dispose ()
    {
        // Clears to opaque black, then drops the back stack and releases the game assets.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        statesStack.clear();
        assets.onDispose();
        // After dispose, code reading MyGame.instance gets null.
        instance = null;
    }

    public void exit ()
    {
        // Preferences are saved before the activity handler is told to exit. Only desktop builds
        // also call Gdx.app.exit.
        Config.preferenceStore.save();
        activityHandler.onExit();
        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
        {
            Gdx.app.exit();
        }
    }

    public Preferences getPref ()
    {
        // Loads lazily, so this works even before create has run.
        if (Config.preferences == null)
        {
            Config.loadPreferences(preferencesFileName);
        }
        return Config.preferences;
    }

    public void goToScreen (Screens nextScreen)
    {
        // Asking for the current screen does nothing: nothing is pushed, disposed or rebuilt.
        if (nextScreen == actualScreen)
        {
            return;
        }
        // The first-launch loader is released on the first real transition and never recreated.
        if (firstLoad != null)
        {
            firstLoad.dispose();
            firstLoad = null;
        }
        // Unlike NextScreen, this test checks the destination. Entering GAME, GAMEOVER or
        // LEVELCOMPLETED, or coming from LOADING, pushes nothing. After setActualScreen the state
        // is LOADING, so a transition made through it is not pushed a second time here.
        if (actualScreen != Screens.LOADING && nextScreen != Screens.GAMEOVER && nextScreen != Screens.GAME
                && nextScreen != Screens.LEVELCOMPLETED)
        {
            statesStack.push(actualScreen);
        }
        actualScreen = nextScreen;
        // Most screens are built once and then reused. LOADING, LEVELCOMPLETED, GAMEOVER and GAME
        // are rebuilt on every entry.
        switch (actualScreen)
        {
        case LOADING:
            loading = new TransitionLoadingScreen(this, null, true);
            refToScreenActual = loading;
            break;
        case CHARACTER_SELECTION:
            if (characterSelection == null)
            {
                characterSelection = new CharacterSelectScreen(this, true);
            }
            refToScreenActual = characterSelection;
            break;
        case ADJ_MUSIC_OFFSET:
            if (adjMusicOffset == null)
            {
                adjMusicOffset = new LogoScreen(this, true);
            }
            refToScreenActual = adjMusicOffset;
            break;
        case MODE_SELECTION:
            if (modeSelection == null)
            {
                modeSelection = new ModeSelectScreen(this, true);
            }
            refToScreenActual = modeSelection;
            break;
        case LEVELCOMPLETED:
            game = null;
            levelWon = new ResultScreen(this, true);
            refToScreenActual = levelWon;
            break;
        case GAMEOVER:
            gameOver = new GameOverScreen(this, true);
            refToScreenActual = gameOver;
            break;
        case MY_CAREER:
            if (career == null)
            {
                career = new StatsScreen(this, true);
            }
            refToScreenActual = career;
            break;

        case MUSIC_SELECT:
            if (musicSelect == null)
            {
                musicSelect = new TracksScreen(this, true);
            }
            refToScreenActual = musicSelect;
            break;
        case GAME:
            // The preference store is told that a game is starting before the GameScreen is
            // constructed.
            Config.preferenceStore.onGameStart();
            game = new GameScreen(this, true);
            refToScreenActual = game;
            break;
        case DIFFICULTY_SELECT_FROM_PHONE:
            if (difficultySelect == null)
            {
                // Built once with the song in Config.actualSong at that moment, and later visits
                // reuse this instance. The field is typed DifficultyScreen but holds a
                // SongDifficultyScreen.
                difficultySelect = new SongDifficultyScreen(this, true, Config.actualSong);
            }
            refToScreenActual = difficultySelect;
            break;
        case DIFFICULTY_SELECT_CLASSIC:
            if (difficultySelectClassic == null)
            {
                difficultySelectClassic = new DifficultyScreen(this, true, Config.actualSong);
            }
            refToScreenActual = difficultySelectClassic;
            break;
        case SETTINGS:
            if (settings == null)
            {
                settings = new SettingsScreen(this, true);
            }
            refToScreenActual = settings;
            break;
        case MENU:
            if (mainMenu == null)
            {
                mainMenu = new MainMenuScreen(this, true);
            }
            refToScreenActual = mainMenu;
            break;
        case LOCAL_MUSIC_SELECTION:
            if (localMusicSelection == null)
            {
                localMusicSelection = new LocalMusicScreen(this, true);
            }
            refToScreenActual = localMusicSelection;
            break;
        case SHOP:
            if(shop == null){
                shop = new ShopScreen(this, true);
            }
            refToScreenActual = shop;
            break;
        case MAP:
            if (map == null)
            {
                map = new Map(this, true);
            }
            refToScreenActual = map;
            break;
        // FIRST_LOAD and HELP fall here and keep the previous refToScreenActual, which is then
        // shown again.
        default:
            break;
        }
        // show runs before the screen becomes the input processor.
        refToScreenActual.show();
        Gdx.input.setInputProcessor(refToScreenActual);
    }

    public boolean isDuringGameplay ()
    {
        // Returns false during the LOADING transition into a game, because actualScreen is LOADING
        // at that point.
        if (actualScreen == Screens.GAME)
        {
            return true;
        }
        return false;
    }

    public void itemBuyed (String sku)
    {
    }

    /**
     * This method and every other IAchievementsHandler method here forward directly to the
     * achievementsHandler passed to the constructor.
     */
    @Override
    public void onAchievedThreeStars ()
    {
        achievementsHandler.onAchievedThreeStars();
    }

    @Override
    public void onAllGuitarsBuyed ()
    {
        achievementsHandler.onAllGuitarsBuyed();
    }

    @Override
    public void onCharacterNameChange ()
    {
        achievementsHandler.onCharacterNameChange();
    }

    @Override
    public void onCompletedCareerMode ()
    {
        achievementsHandler.onCompletedCareerMode();
    }

    @Override
    public void onCompletedCareerModeAlive ()
    {
        achievementsHandler.onCompletedCareerModeAlive();
    }

    @Override
    public void onCompletedClassicMode ()
    {
        achievementsHandler.onCompletedClassicMode();
    }

    public void onDontLikeSong (SongInfo song)
    {
        // The like and dislike handlers both log and then show the localized toast for key
        // msgTanksForVoting through the activity handler.
        Gdx.app.log("DEBUG", "btn dont like song clicked..");
        activityHandler.showToast(langMan.getString("msgTanksForVoting"));
    }

    @Override
    public void onExplotionUsed ()
    {
        achievementsHandler.onExplotionUsed();
    }

    @Override
    public void onGuitarBuyed ()
    {
        achievementsHandler.onGuitarBuyed();
    }

    @Override
    public void onLegendDifficultyCompleted ()
    {
        achievementsHandler.onLegendDifficultyCompleted();
    }

    public void onLikeSong (SongInfo song)
    {
        Gdx.app.log("DEBUG", "btn like song clicked!");
        activityHandler.showToast(langMan.getString("msgTanksForVoting"));
    }

    @Override
    public void onNormalDifficultyCompleted ()
    {
        achievementsHandler.onNormalDifficultyCompleted();
    }

    @Override
    public void onPlayedCareerMode ()
    {
        achievementsHandler.onPlayedCareerMode();
    }

    @Override
    public void onPlayedClassicMode ()
    {
        achievementsHandler.onPlayedClassicMode();
    }

    @Override
    public void onPlayedPhoneMode ()
    {
        achievementsHandler.onPlayedPhoneMode();
    }

    @Override
    public void onPlaytimeReachedTwoHours ()
    {
        achievementsHandler.onPlaytimeReachedTwoHours();
    }

    @Override
    public void onProfessionalDifficultyCompleted ()
    {
        achievementsHandler.onProfessionalDifficultyCompleted();
    }

    @Override
    public void onRookieDifficultyCompleted ()
    {
        achievementsHandler.onRookieDifficultyCompleted();
    }

    @Override
    public void onScoreSubmitted ()
    {
        achievementsHandler.onScoreSubmitted();
    }

    @Override
    public void onSlowdownUsed ()
    {
        achievementsHandler.onSlowdownUsed();
    }

    @Override
    public void pause ()
    {
        // Relies on game being set whenever actualScreen is GAME, which goToScreen does. Only an
        // unfinished, unpaused round is paused, so calling this twice does not toggle it back.
        if (actualScreen == Screens.GAME)
        {
            if (!game.ended && !game.paused)
            {
                game.togglePause();
            }
        }
    }

    public void playMusic ()
    {
        // The isPlaying check stops repeat calls from restarting the menu track, and nothing
        // starts while sound is disabled in the preference store.
        if (!(GameAssets.menuMusic.isPlaying()) && Config.preferenceStore.isSoundEnabled())
        {
            GameAssets.playMusic(GameAssets.menuMusic, 0.3f, true);
        }
    }

    @Override
    public void render ()
    {
        // The color buffer is cleared every frame before the active screen or the first loader
        // draws.
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (refToScreenActual == null)
        {
            firstLoad.render();
        }
        else
        {
            refToScreenActual.render();
        }
    }

    public void resetStory ()
    {
        // Resets the stored progress without saving it. It is written on the next save, such as in
        // exit or when leaving a completed level.
        Config.preferenceStore.reset();

    }

    @Override
    public void resize (int width, int height)
    {

    }

    @Override
    public void resume ()
    {
        // Mirrors pause: only an unfinished round that is currently paused is unpaused.
        if (actualScreen == Screens.GAME)
        {
            if (!game.ended && game.paused)
            {
                game.togglePause();
            }
        }

    }

    public IAchievementsHandler achievementsHandler;

    public long millisToShowBanner;

    public IActivityHandler activityHandler;

    public static DifficultyConfiguration getDifficultySetting ()
    {
        return difficultySetting;
    }

    public static void setDifficulty (DifficultyConfiguration difficulty)
    {
        difficultySetting = difficulty;
    }

    public void setActualScreen (Screens screen)
    {
        // Returning to MAP from LEVELCOMPLETED or GAME drops the top stack entry. For example,
        // NextScreen on MAP pushes MAP before the game starts, and coming back to MAP from the
        // results pops that entry so it is not stacked again. Stack.pop throws EmptyStackException
        // on an empty stack.
        if ((actualScreen == Screens.LEVELCOMPLETED && screen == Screens.MAP)
                || (actualScreen == Screens.GAME && screen == Screens.MAP))
        {
            statesStack.pop();
        }
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (refToScreenActual != null)
        {
            refToScreenActual.dispose();
        }
        if (actualScreen == Screens.GAME)
        {
            GameScreen gameScreen = (GameScreen) refToScreenActual;
            // Leaving gameplay also frees the textures behind each note color's trail regions,
            // checking one pair per Config.NoteColor value, and skips a color unless both trails
            // exist. The cast holds because GAME means refToScreenActual is the GameScreen.
            for (int i = 0; i < Config.NoteColor.values().length; i++)
            {
                if (gameScreen.noteTrails[i] != null && gameScreen.orangeNoteTrails[i] != null)
                {
                    gameScreen.noteTrails[i].getTexture().dispose();
                    gameScreen.orangeNoteTrails[i].getTexture().dispose();
                }
            }
        }
        // Leaving the main menu calls hidePlusOne on the activity handler.
        if (actualScreen == Screens.MENU && screen != Screens.MENU)
        {
            activityHandler.hidePlusOne();
        }
        // With no current screen there is nothing to compare, so assets are discarded by default.
        // Otherwise BaseScreen.unloadAssets decides from the old and new screen.
        boolean discardAssets = true;

        if (refToScreenActual != null)
        {
            discardAssets = BaseScreen.unloadAssets(actualScreen, screen);
        }
        // The transition loader gets the real target and starts loading for the old and new screen
        // pair. actualScreen then becomes LOADING, so the following goToScreen pushes nothing onto
        // the stack.
        loading = new TransitionLoadingScreen(this, screen, discardAssets);
        loading.loadAssets(actualScreen, screen);
        actualScreen = Screens.LOADING;
        Gdx.input.setInputProcessor(loading);
        refToScreenActual = loading;

    }

    public boolean showButtons ()
    {
        // On the two result screens, the current screen's onHide runs and true is returned; on any
        // other screen nothing happens.
        if (actualScreen == Screens.GAMEOVER || actualScreen == Screens.LEVELCOMPLETED)
        {
            refToScreenActual.onHide();
            return true;
        }
        return false;
    }

    public void showMainMenu ()
    {
        // Goes straight to the menu through goToScreen, with no loading transition, no disposal of
        // the current screen and no asset unloading, unlike setActualScreen.
        goToScreen(Screens.MENU);

    }

}
