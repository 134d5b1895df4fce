/*
 * Holds the player's persistent profile: settings, the picks currency, career progress, per-mode
 * playtimes and play counts, and the song and map libraries. The constructor reads settings and
 * counters from the given libGDX Preferences. It then starts MapLoaderThread and SongLoaderThread,
 * which fill mapHandler, userLocationPrefs and the song libraries on their own threads, so every
 * map and song method depends on those loads having finished. Gameplay reports back through
 * addScore, onSongFinished, onCareerLost and countPlay, which update counters and unlock map
 * locations. save writes everything back to the preferences and to the song and location loaders.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.gallenor.shop.ShopManager;
import com.gallenor.engine.RandomUtil;
import com.gallenor.game.data.classicmode.SongDataLoader;
import com.gallenor.game.data.classicmode.SongInfo;
import com.gallenor.game.data.classicmode.SongLibrary;
import com.gallenor.game.data.map.JSonHandler;
import com.gallenor.game.data.map.LocationMapUserData;
import com.gallenor.game.data.map.LocationMapUserPreferences;
import com.gallenor.game.data.map.LocationMapUserPreferencesDataLoader;
import com.gallenor.game.data.map.MapData;
import com.gallenor.game.data.map.MapLevelInfo;
import com.gallenor.game.data.shop.ShopItem;
import com.gallenor.game.data.shop.ShopItemConsumable;
import com.gallenor.game.data.songeditor.ModeSongFilter;
import com.gallenor.game.data.songeditor.SongEditorJsonLoader;
import com.gallenor.game.data.songeditor.TrackInfo;
import com.gallenor.game.data.songeditor.TracksData;
import com.gallenor.screens.Map;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

/**
 * Extends java.util.Observable so screens can watch the picks balance; only addPick, removePick
 * and buyItem call setChanged and notifyObservers.
 */
public final class PlayerData extends Observable {
    /**
     * updateCompletion divides each song's stars for a difficulty by this before summing, so a
     * song holding 3 stars adds 1.0 to that difficulty's total.
     */
    private static float starDivisor = 3;
    /**
     * The three loaders are built in the constructor, and save calls save on all three.
     */
    private SongDataLoader classicSongLoader;
    private SongDataLoader careerSongLoader;
    private SongDataLoader phoneSongLoader;
    private boolean soundEnabled;
    private String playerName;
    private String playerNameFemale;
    private Config.enumDifficultySettings difficulty;
    private LocationMapUserPreferencesDataLoader userLocationsLoader;
    private Config.GAMEMODE mode;
    /**
     * Shop currency, read in the constructor with a default of 100 when Config.flagA3 is set and 0
     * otherwise.
     */
    private int picks = 0;
    private Config.Gender selectedCharacter;
    private Config.NoteSkin cardStyle;
    private int maxLevelReached;
    private int lastTip = 0;
    /**
     * Current career level, counted from 1; each career win in onSongFinished raises it by one,
     * and addLevels by any amount.
     */
    private int careerLevel = 1;
    private int careerWins = 0;
    private int careerLosses = 0;
    private boolean careerFinished;
    private float careerCompletion;
    private int careerTotalScore = 0;
    private int lastSongScore;
    /**
     * Package-private so computeTotalScore can add to it; addScore also adds every reported score.
     */
    int totalScore;
    /**
     * Playtime per game mode, indexed by GAMEMODE ordinal; the constructor and save use the same
     * order, with each mode's name as its preference key.
     */
    private long[] modePlaytimes = new long[Config.GAMEMODE.values().length];
    /**
     * This and the other completion ratios are recomputed by updateCompletion and are never read
     * from or written to preferences.
     */
    private float professionalCompletion;
    private float normalCompletion;
    private float legendCompletion;
    private int phonePlayCount = 0;
    private int classicPlayCount = 0;
    private int careerPlayCount = 0;
    private LocationMapUserPreferences userLocationPrefs;
    /**
     * Package-private; null until loadSongs runs on the song loader thread.
     */
    SongLibrary classicSongs;
    private SongEditorJsonLoader songEditorLoader;
    private SongLibrary careerSongs;
    private SongLibrary phoneSongs;
    private Preferences preferences;
    private float easyCompletion;
    /**
     * Holds the map levels; null until loadMapData runs on the map loader thread, so every method
     * reading it depends on that load.
     */
    private JSonHandler mapHandler;

    public final Config.GAMEMODE getMode() {
        return this.mode;
    }

    /**
     * Reads the saved settings and counters synchronously, then starts the two loader threads and
     * returns without waiting; until they finish, mapHandler, userLocationPrefs and the song
     * libraries are still null.
     */
    public PlayerData(Preferences prefs) {
        Gdx.app.log("Player", "loading player data");
        this.classicSongLoader = new SongDataLoader(GameAssets.songsPath);
        this.careerSongLoader = new SongDataLoader(GameAssets.careerSongsPath);
        this.phoneSongLoader = new SongDataLoader(GameAssets.localSongsPath, false);
        this.maxLevelReached = 1;
        this.lastSongScore = 0;
        this.careerCompletion = 0.0F;
        this.preferences = prefs;
        // The stored difficulty is parsed with valueOf, so a string that is not an
        // enumDifficultySettings constant name throws IllegalArgumentException.
        this.difficulty = Config.enumDifficultySettings.valueOf(Config.preferences.getString(Config.StringSetting.DIFFICULTY.toString(), Config.enumDifficultySettings.NORMAL.toString()));
        this.soundEnabled = prefs.getBoolean(Config.BooleanSetting.SOUND.toString(), true);
        this.playerName = prefs.getString(Config.StringSetting.PLAYER_NAME.toString(), MyGame.instance.langMan.getString("defaultMaleName"));
        this.playerNameFemale = prefs.getString(Config.StringSetting.PLAYER_NAME_FEMALE.toString(), MyGame.instance.langMan.getString("defaultFemaleName"));
        this.maxLevelReached = prefs.getInteger(Config.IntSetting.MAX_LEVEL_REACHED.toString(), 1);
        this.lastTip = prefs.getInteger(Config.IntSetting.LAST_TIP.toString(), 0);
        this.careerLevel = prefs.getInteger(Config.IntSetting.CAREER_LEVEL.toString(), 1);
        this.careerWins = prefs.getInteger(Config.IntSetting.CAREER_WINS.toString(), 0);
        this.careerLosses = prefs.getInteger(Config.IntSetting.CAREER_LOOSES.toString(), 0);
        this.careerFinished = prefs.getBoolean(Config.BooleanSetting.CAREER_FINISHED.toString(), false);
        this.careerCompletion = prefs.getFloat(Config.Achievement.CAREER_COMPLETATION.toString(), 0.0F);

        // Each mode's playtime is stored under the mode's name and defaults to 0 when absent.
        for(int modeIndex = 0; modeIndex < Config.GAMEMODE.values().length; ++modeIndex) {
            this.modePlaytimes[modeIndex] = prefs.getLong(Config.GAMEMODE.values()[modeIndex].name(), 0L);
        }

        this.careerTotalScore = prefs.getInteger(Config.IntSetting.CAREER_TOTALSCORE.toString(), 0);
        this.picks = prefs.getInteger(Config.IntSetting.PICKS.toString(), Config.flagA3 ? 100 : 0);
        this.classicPlayCount = prefs.getInteger(Config.IntSetting.CLASSIC_PLAYEDTIMES.toString(), 0);
        this.phonePlayCount = prefs.getInteger(Config.IntSetting.PHONE_PLAYEDTIMES.toString(), 0);
        this.careerPlayCount = prefs.getInteger(Config.IntSetting.CAREER_PLAYEDTIMES.toString(), 0);
        // With no stored character selectedCharacter stays null; save removes this key when no
        // character is selected, so the null state survives a save and reload.
        String characterName = prefs.getString(Config.StringSetting.CHAR_SELECTED.name(), null);
        if(characterName != null) {
            // valueOf throws IllegalArgumentException if the stored name is not a Gender constant.
            this.selectedCharacter = Enum.valueOf(Config.Gender.class, characterName);
        } else {
            this.selectedCharacter = null;
        }

        (new MapLoaderThread(this)).start();
        (new SongLoaderThread(this)).start();
    }

    public static int getMaxSongSlots() {
        return 8;
    }

    // Unlocks every map level that has no dependencies.
    private void addStartingLocations() {
        // Needs mapHandler and userLocationPrefs from loadMapData. Nothing checks for existing
        // entries, so callers run this only on an empty list: loadMapData when nothing was saved,
        // and reset right after clearing.
        Iterator levels = this.mapHandler.getMapData().getArrLevels().iterator();

        while(true) {
            while(true) {
                MapLevelInfo level;
                do {
                    if(!levels.hasNext()) {
                        return;
                    }

                    level = (MapLevelInfo)levels.next();
                } while(!level.getArrDependencies().isEmpty());

                LocationMapUserData location = new LocationMapUserData();
                location.setCode(level.getCode());
                location.setPlaceCode(level.getLocation());
                location.setState(Map.locationStates.NEW);
                this.userLocationPrefs.getUserLocations().add(location);
            }
        }
    }

    /**
     * Only a ratio exactly equal to 1.0 counts as complete.
     */
    private static boolean isFullyCompleted(float completion) {
        return completion == 1.0F;
    }

    /**
     * Only EXPLOTION and SLOWDOWN can be owned, and only when the shop item's quantity is exactly
     * 1; any other effect returns false.
     */
    public static boolean hasItem(Config.NoteEffect powerUp) {
        boolean owned = true;
        switch(powerUp) {
        case EXPLOTION:
            if(ShopManager.getInstance().getExplosionItem().quantity != 1) {
                owned = false;
            }
            break;
        case SLOWDOWN:
            if(ShopManager.getInstance().getSlowdownItem().quantity != 1) {
                owned = false;
            }
            break;
        default:
            owned = false;
        }

        return owned;
    }

    /**
     * Sets the item's quantity to 0, so hasItem returns false afterwards, and reports the use to
     * the achievements handler. Any other effect changes nothing but still triggers the shop save.
     */
    public static void useItem(Config.NoteEffect powerUp) {
        switch(powerUp) {
        case EXPLOTION:
            ShopManager.getInstance().getExplosionItem().quantity = 0;
            MyGame.instance.achievementsHandler.onExplotionUsed();
            break;
        case SLOWDOWN:
            ShopManager.getInstance().getSlowdownItem().quantity = 0;
            MyGame.instance.achievementsHandler.onSlowdownUsed();
        }

        ShopManager.getInstance().save();
    }

    /**
     * Adds the pending Config.sessionTime to the mode's total and clears it, so the same session
     * is not added twice. The float sum is truncated by the cast: 100 plus 12.7 stores 112.
     */
    private void addPlaytime(Config.GAMEMODE gameMode) {
        long[] playtimes = this.modePlaytimes;
        int modeIndex = gameMode.ordinal();
        playtimes[modeIndex] = (long)(playtimes[modeIndex] + Config.sessionTime);
        Config.sessionTime = 0.0F;
    }

    public final void resetLastSongScore() {
        this.lastSongScore = 0;
    }

    public final void onGameStart() {
    }

    public final void setSongFinished(boolean finished) {
    }

    /**
     * Unlike onSongFinished, this does not check whether the career has been finished.
     */
    public final void addLevels(int levels) {
        this.careerLevel += levels;
    }

    public final MapData getMapData() {
        return this.mapHandler.getMapData();
    }

    /**
     * Counts a loss and records career playtime only while the mode is CAREER; in any other mode
     * nothing changes.
     */
    public final void onCareerLost() {
        if(this.mode.equals(Config.GAMEMODE.CAREER)) {
            ++this.careerLosses;
            this.addPlaytime(Config.GAMEMODE.CAREER);
        }

    }

    public final int getCareerLevel() {
        return this.careerLevel;
    }

    public final Config.NoteSkin getCardStyle() {
        // Falls back to DEFAULT on first read. cardStyle is neither read from nor written to
        // preferences, so each new PlayerData starts without a stored style.
        if(this.cardStyle == null) {
            this.cardStyle = Config.NoteSkin.DEFAULT;
        }

        return this.cardStyle;
    }

    /**
     * Requires loadMapData to have run.
     */
    public final ArrayList<LocationMapUserData> getUserLocations() {
        return this.userLocationPrefs.getUserLocations();
    }

    /**
     * Linear search of the song editor tracks for the one whose code equals the song's code;
     * returns null when none matches. Needs loadSongs to have created songEditorLoader.
     */
    public final TrackInfo findTrack(SongInfo song) {
        Iterator tracks = this.songEditorLoader.getArrTracks().getArrTracks().iterator();

        TrackInfo track;
        do {
            if(!tracks.hasNext()) {
                track = null;
                break;
            }

            track = (TrackInfo)tracks.next();
        } while(!track.getCode().equals(song.code));

        return track;
    }

    /**
     * onSongFinished adds lastSongScore to careerTotalScore, so this must run before
     * onSongFinished for a career win to count its score.
     */
    public final void addScore(int score) {
        this.lastSongScore = score;
        this.totalScore += score;
    }

    public final void setSelectedCharacter(Config.Gender character) {
        this.selectedCharacter = character;
    }

    public final void setCardStyle(Config.NoteSkin style) {
        this.cardStyle = style;
    }

    public final void setMode(Config.GAMEMODE gameMode) {
        this.mode = gameMode;
    }

    /**
     * The achievement fires only when the new name differs ignoring case, so a case-only change
     * does not trigger it. Names over 8 characters are cut, so a 10-character name keeps its first
     * 8.
     */
    public final void setPlayerName(String name) {
        if(!this.playerName.equalsIgnoreCase(name)) {
            MyGame.instance.achievementsHandler.onCharacterNameChange();
        }

        this.playerName = name;
        if(this.playerName != null && this.playerName.length() > 8) {
            this.playerName = this.playerName.substring(0, 8);
        }

    }

    /**
     * Updates only the first entry whose level code matches; an unknown code changes nothing.
     */
    public final void setLocationState(String levelCode, Map.locationStates state) {
        Iterator locations = this.userLocationPrefs.getUserLocations().iterator();

        while(locations.hasNext()) {
            LocationMapUserData location = (LocationMapUserData)locations.next();
            if(location.getLevelCode().equals(levelCode)) {
                location.setState(state);
                break;
            }
        }

    }

    public final void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    /**
     * Missing external storage always blocks saving. Otherwise Config.flagA3 allows saving in
     * every mode, and without the flag saving is blocked in every mode except CAREER, including
     * when no mode is set.
     */
    public final boolean isSaveBlocked() {
        return !Gdx.files.isExternalStorageAvailable()?true:(Config.flagA3?false:this.mode != Config.GAMEMODE.CAREER);
    }

    /**
     * Returns false and changes nothing when picks are below the price. On success it plays the
     * power-up sound for consumables, or a sound sample chosen by RandomUtil otherwise, then
     * deducts the price and notifies observers.
     */
    public final boolean buyItem(ShopItem item) {
        boolean bought = false;
        if(this.picks >= item.price) {
            if(item instanceof ShopItemConsumable) {
                GameAssets.playSound(GameAssets.powerUpSound, 0.5F);
            } else {
                int sampleIndex = RandomUtil.randomInt(0, 2);
                GameAssets.playSound(GameAssets.soundSamples[sampleIndex], 0.5F);
            }

            // The price is subtracted as a float and the result cast back to int, truncating any
            // fraction: 50 picks minus a price of 29.5 leaves 20.
            this.picks = (int)((float)this.picks - item.price);
            this.setChanged();
            this.notifyObservers();
            bought = true;
        }

        return bought;
    }

    /**
     * Modes other than CAREER, CLASSIC and FROMPHONE report 0.
     */
    public final int getModePlayCount(Config.GAMEMODE gameMode) {
        int count;
        switch(gameMode) {
        case CAREER:
            count = this.careerPlayCount;
            break;
        case CLASSIC:
            count = this.classicPlayCount;
            break;
        case FROMPHONE:
            count = this.phonePlayCount;
            break;
        default:
            count = 0;
        }

        return count;
    }

    /**
     * Runs on the song loader thread. If the classic or career library is missing or empty, it is
     * rebuilt from every song editor track that passes that mode's filter. Otherwise only tracks
     * whose code is not yet in the library are added. Both loaders are saved either way.
     */
    public final void loadSongs() {
        this.classicSongLoader.load();
        this.classicSongs = this.classicSongLoader.getSongs();
        this.songEditorLoader = new SongEditorJsonLoader();
        this.songEditorLoader.load();
        TracksData tracksData = this.songEditorLoader.getArrTracks();
        // classicTracks and careerTracks are both filtered from the same song editor track list.
        ArrayList classicTracks = (new ModeSongFilter("Classic")).filter(tracksData.getArrTracks());
        Iterator trackIterator;
        TrackInfo track;
        Iterator songIterator;
        boolean alreadyAdded;
        if(this.classicSongs == null || this.classicSongs.getSongs() == null || this.classicSongs.getSongs().isEmpty()) {
            if(this.classicSongs == null) {
                this.classicSongs = new SongLibrary();
            }

            trackIterator = classicTracks.iterator();

            while(trackIterator.hasNext()) {
                track = (TrackInfo)trackIterator.next();
                this.classicSongs.addSong(toSongInfo(track));
            }

            this.classicSongLoader.setSongs(this.classicSongs);
            this.classicSongLoader.save();
        } else {
            trackIterator = classicTracks.iterator();

            // Adds every classic track that the library does not contain yet.
            while(trackIterator.hasNext()) {
                track = (TrackInfo)trackIterator.next();
                // The inner scan compares the track code with each song code; a match means the
                // track is already present and is skipped, so repeated loads do not duplicate
                // songs.
                songIterator = this.classicSongs.getSongs().iterator();
                alreadyAdded = false;

                while(songIterator.hasNext()) {
                    SongInfo song = (SongInfo)songIterator.next();
                    if(track.getCode().equals(song.code)) {
                        alreadyAdded = true;
                        break;
                    }
                }

                if(!alreadyAdded) {
                    this.classicSongs.addSong(toSongInfo(track));
                }
            }

            this.classicSongLoader.save();
        }

        ArrayList careerTracks = (new ModeSongFilter("Career")).filter(tracksData.getArrTracks());
        // careerSongs is assigned only inside this method, so on the first call it is null and the
        // rebuild branch runs.
        if(this.careerSongs != null && this.careerSongs.getSongs() != null && !this.careerSongs.getSongs().isEmpty()) {
            trackIterator = careerTracks.iterator();

            // Adds every career track that the library does not contain yet.
            while(trackIterator.hasNext()) {
                track = (TrackInfo)trackIterator.next();
                songIterator = this.careerSongs.getSongs().iterator();
                alreadyAdded = false;

                while(songIterator.hasNext()) {
                    SongInfo song = (SongInfo)songIterator.next();
                    if(track.getCode().equals(song.code)) {
                        alreadyAdded = true;
                        break;
                    }
                }

                if(!alreadyAdded) {
                    this.careerSongs.addSong(toSongInfo(track));
                }
            }

            this.careerSongLoader.save();
        } else {
            this.careerSongs = new SongLibrary();
            trackIterator = careerTracks.iterator();

            while(trackIterator.hasNext()) {
                track = (TrackInfo)trackIterator.next();
                this.careerSongs.addSong(toSongInfo(track));
            }

            this.careerSongLoader.setSongs(this.careerSongs);
            this.careerSongLoader.save();
        }

        // After both libraries are saved, careerSongs refers to the classic library, so career
        // results recorded in onSongFinished update the classic songs.
        this.careerSongs = this.classicSongs;
        // updateCompletion reads classicSongs, which is non-null here because the classic branch
        // above creates it when missing.
        this.updateCompletion();
    }

    public final void setLastTip(int tip) {
        this.lastTip = tip;
    }

    /**
     * Records the result of a finished song for the current mode, advances career progress and
     * checks the combined playtime achievement. For any mode other than the three handled, nothing
     * is recorded and the reset below drops the pending session time.
     */
    public final void onSongFinished(SongInfo song) {
        int modeIndex = 0;
        switch(this.mode) {
        case CAREER:
            this.careerSongs.updateSong(song);
            for(LocationMapUserData location : this.userLocationPrefs.getUserLocations()) {
                // The level just played, identified by Config.selectedLevelCode, is marked
                // DISABLED, and the dependency check below treats DISABLED as completed.
                if(location.getLevelCode().equals(Config.selectedLevelCode)) {
                    location.setState(Map.locationStates.DISABLED);
                    break;
                }
            }

            // A level becomes available once all of its dependencies are completed.
            for(MapLevelInfo level : this.mapHandler.getMapData().getArrLevels()) {
                boolean dependenciesMet = true;
                for(String dependency : level.getArrDependencies()) {
                    // The lookup object carries the dependency as its level code, so the match
                    // relies on LocationMapUserData.equals. A dependency counts as met only when
                    // its entry exists and is DISABLED.
                    int index = this.userLocationPrefs.getUserLocations()
                            .indexOf(new LocationMapUserData("", dependency, Map.locationStates.DISABLED));
                    LocationMapUserData dependencyData;
                    if(!(index >= 0 && (dependencyData = this.userLocationPrefs.getUserLocations().get(index)) != null
                            && dependencyData.getState().equals(Map.locationStates.DISABLED))) {
                        dependenciesMet = false;
                        break;
                    }
                }

                // A level whose dependencies are met is added as NEW only if no equal entry is
                // present, so levels already on the list are not added again after later wins.
                // Levels with no dependencies always pass the dependency check.
                if(dependenciesMet && !this.userLocationPrefs.getUserLocations()
                        .contains(new LocationMapUserData(level.getLocation(), level.getCode(),
                        Map.locationStates.DISABLED))) {
                    LocationMapUserData location = new LocationMapUserData();
                    location.setPlaceCode(level.getLocation());
                    location.setCode(level.getCode());
                    location.setState(Map.locationStates.NEW);
                    this.userLocationPrefs.getUserLocations().add(location);
                }
            }

            // Computed from careerLevel before it is raised, so it counts the level just won:
            // winning level 4 of 10 gives 4 / 10 = 0.4.
            this.careerCompletion = (float)this.careerLevel / this.mapHandler.getMapData().getArrLevels().size();
            ++this.careerWins;
            ++this.careerLevel;
            this.careerTotalScore += this.lastSongScore;
            // Levels count from 1. With 10 levels, winning at level 10 raises careerLevel to 11 and
            // finishes the career.
            if(this.careerLevel == this.mapHandler.getMapData().getArrLevels().size() + 1) {
                this.careerFinished = true;
                MyGame.instance.achievementsHandler.onCompletedCareerMode();
                // The no-loss achievement fires only when Config.preferenceStore reports zero
                // career losses.
                if(Config.preferenceStore.careerLosses == 0) {
                    MyGame.instance.achievementsHandler.onCompletedCareerModeAlive();
                }
            }

            this.addPlaytime(Config.GAMEMODE.CAREER);
            MyGame.instance.achievementsHandler.onPlayedCareerMode();
            break;
        case CLASSIC:
            this.classicSongs.updateSong(song);
            this.addPlaytime(Config.GAMEMODE.CLASSIC);
            MyGame.instance.achievementsHandler.onPlayedClassicMode();
            break;
        case FROMPHONE:
            this.addPlaytime(Config.GAMEMODE.FROMPHONE);
            MyGame.instance.achievementsHandler.onPlayedPhoneMode();
            break;
        default:
            break;
        }

        // Clears the session time for every mode, including any not matched above.
        Config.sessionTime = 0.0F;
        long totalPlaytime = 0L;
        // modeIndex is still 0 from its declaration, so this sums the playtime of all modes.
        for(; modeIndex < Config.GAMEMODE.values().length; ++modeIndex) {
            totalPlaytime += this.modePlaytimes[modeIndex];
        }

        // Fires on every finished song once the summed playtime reaches 7200, in whatever units
        // Config.sessionTime uses.
        if(totalPlaytime >= 7200L) {
            MyGame.instance.achievementsHandler.onPlaytimeReachedTwoHours();
        }
    }

    /**
     * Same rules as setPlayerName, applied to the female character's name: the achievement fires
     * on a case-insensitive change, and the name is truncated to 8 characters.
     */
    public final void setPlayerNameFemale(String name) {
        if(!this.playerNameFemale.equalsIgnoreCase(name)) {
            MyGame.instance.achievementsHandler.onCharacterNameChange();
        }

        this.playerNameFemale = name;
        if(this.playerNameFemale != null && this.playerNameFemale.length() > 8) {
            this.playerNameFemale = this.playerNameFemale.substring(0, 8);
        }

    }

    public final void onSoundToggled(boolean enabled) {
    }

    /**
     * Indexed by ordinal, matching how the constructor and save fill the array.
     */
    public final long getModePlaytime(Config.GAMEMODE gameMode) {
        return this.modePlaytimes[gameMode.ordinal()];
    }

    /**
     * Linear search by song code in the classic library only; returns null when absent. Requires
     * classicSongs to be loaded.
     */
    public final SongInfo findSong(String code) {
        Iterator songs = this.classicSongs.getSongs().iterator();

        SongInfo song;
        do {
            if(!songs.hasNext()) {
                song = null;
                break;
            }

            song = (SongInfo)songs.next();
        } while(!song.code.equals(code));

        return song;
    }

    /**
     * Runs on the map loader thread. Loads the level definitions first, then the saved location
     * states. When no location is saved, it adds an entry for each level without dependencies.
     */
    public final void loadMapData() {
        this.mapHandler = new JSonHandler();
        this.mapHandler.load();
        this.userLocationsLoader = new LocationMapUserPreferencesDataLoader(GameAssets.mapSongPreferencesPath);
        this.userLocationsLoader.load();
        this.userLocationPrefs = this.userLocationsLoader.getUserLocationsMapData();
        if(this.userLocationPrefs.getUserLocations().isEmpty()) {
            this.addStartingLocations();
        }

    }

    /**
     * No upper bound; the new balance is broadcast to observers.
     */
    public final void addPick(int amount) {
        this.picks += amount;
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Resolves a level code to its song code through the map data, then looks that song up in the
     * classic library. Returns null when the level is unknown or the song is not in the library.
     */
    public final SongInfo findSongForLevel(String levelCode) {
        Iterator levels = this.mapHandler.getMapData().getArrLevels().iterator();

        while(levels.hasNext()) {
            MapLevelInfo level = (MapLevelInfo)levels.next();
            if(level.getCode().equals(levelCode)) {
                return this.findSong(level.getCodeSong());
            }
        }

        return null;
    }

    /**
     * If the loader yields no library, an empty one is created and handed to the loader, so
     * getPhoneSongs returns a list rather than null after this runs.
     */
    public final void loadPhoneSongs() {
        this.phoneSongLoader.load();
        this.phoneSongs = this.phoneSongLoader.getSongs();
        if(this.phoneSongs == null) {
            this.phoneSongs = new SongLibrary();
            this.phoneSongLoader.setSongs(this.phoneSongs);
        }

    }

    /**
     * picks never goes below zero: an amount larger than the balance removes nothing.
     */
    public final void removePick(int amount) {
        if(this.picks - amount >= 0) {
            this.picks -= amount;
            this.setChanged();
            this.notifyObservers();
        }

    }

    /**
     * Increments the mode's play count, and the matching achievement fires only on the first play,
     * when the count reaches 1. Other modes are ignored.
     */
    public final void countPlay(Config.GAMEMODE gameMode) {
        switch(gameMode) {
        case CAREER:
            ++this.careerPlayCount;
            if(this.careerPlayCount == 1) {
                MyGame.instance.achievementsHandler.onPlayedCareerMode();
            }
            break;
        case CLASSIC:
            ++this.classicPlayCount;
            if(this.classicPlayCount == 1) {
                MyGame.instance.achievementsHandler.onPlayedClassicMode();
            }
            break;
        case FROMPHONE:
            ++this.phonePlayCount;
            if(this.phonePlayCount == 1) {
                MyGame.instance.achievementsHandler.onPlayedPhoneMode();
            }
        }

    }

    /**
     * Returns the difficulty declared on the map level, upper-cased to match the enum names, so
     * easy becomes EASY. An unknown level code yields EASY, and a string matching no constant
     * throws IllegalArgumentException from valueOf.
     */
    public final Config.enumDifficultySettings getLevelDifficulty(String levelCode) {
        Iterator levels = this.mapHandler.getMapData().getArrLevels().iterator();

        while(levels.hasNext()) {
            MapLevelInfo level = (MapLevelInfo)levels.next();
            if(level.getCode().equals(levelCode)) {
                return Config.enumDifficultySettings.valueOf(level.getDifficulty().toUpperCase());
            }
        }

        return Config.enumDifficultySettings.EASY;
    }

    /**
     * Each difficulty's completion is its summed stars, each divided by starDivisor, over the
     * number of classic songs, and a song's stars count only when its score for that difficulty is
     * above 0. With 2 songs, where one has a nonzero easy score and 3 easy stars, easy completion
     * is 3 / 3 / 2 = 0.5.
     */
    public final void updateCompletion() {
        float songCount = this.classicSongs.getSongs().size();
        float legendStars = 0.0F;
        float hardStars = 0.0F;
        float mediumStars = 0.0F;
        float easyStars = 0.0F;
        Iterator songs = this.classicSongs.getSongs().iterator();

        while(songs.hasNext()) {
            SongInfo song = (SongInfo)songs.next();
            if(song.scoreModeEasy > 0) {
                easyStars += song.starsModeEasy / starDivisor;
            }

            if(song.scoreModeMedium > 0) {
                mediumStars += song.starsModeMedium / starDivisor;
            }

            if(song.scoreModeHard > 0) {
                hardStars += song.starsModeHard / starDivisor;
            }

            if(song.scoreModeLegend > 0) {
                legendStars += song.starsModeLegend / starDivisor;
            }
        }

        // With an empty library this is 0 / 0, which is NaN in float arithmetic; NaN never equals
        // 1.0, so no completion achievement fires.
        this.easyCompletion = easyStars / songCount;
        this.normalCompletion = mediumStars / songCount;
        this.professionalCompletion = hardStars / songCount;
        this.legendCompletion = legendStars / songCount;
        // These achievements fire on every call while a ratio stays at 1.0, not only when it first
        // gets there.
        if(isFullyCompleted(this.easyCompletion)) {
            MyGame.instance.achievementsHandler.onRookieDifficultyCompleted();
        }

        if(isFullyCompleted(this.normalCompletion)) {
            MyGame.instance.achievementsHandler.onNormalDifficultyCompleted();
        }

        if(isFullyCompleted(this.professionalCompletion)) {
            MyGame.instance.achievementsHandler.onProfessionalDifficultyCompleted();
        }

        if(isFullyCompleted(this.legendCompletion)) {
            MyGame.instance.achievementsHandler.onLegendDifficultyCompleted();
        }

        if(isFullyCompleted(this.easyCompletion) && isFullyCompleted(this.normalCompletion) && isFullyCompleted(this.professionalCompletion) && isFullyCompleted(this.legendCompletion)) {
            MyGame.instance.achievementsHandler.onCompletedClassicMode();
        }

    }

    /**
     * Null until loadPhoneSongs has run.
     */
    public final ArrayList<SongInfo> getPhoneSongs() {
        return this.phoneSongs != null?this.phoneSongs.getSongs():null;
    }

    public final float getEasyCompletion() {
        return this.easyCompletion;
    }

    public final float getNormalCompletion() {
        return this.normalCompletion;
    }

    public final float getProfessionalCompletion() {
        return this.professionalCompletion;
    }

    public final float getLegendCompletion() {
        return this.legendCompletion;
    }

    /**
     * Writes the stored settings to preferences, saves the user locations, flushes, then saves the
     * three song loaders and logs the elapsed milliseconds. userLocationsLoader must exist, so
     * this needs loadMapData to have run.
     */
    public final void save() {
        long startTime = System.currentTimeMillis();
        // Prefers the difficulty currently set in MyGame and falls back to the value read at
        // startup.
        this.preferences.putString(Config.StringSetting.DIFFICULTY.name(), (MyGame.getDifficultySetting() != null ? MyGame.getDifficultySetting().getDifficulty() : this.difficulty).toString());
        this.preferences.putString(Config.StringSetting.PLAYER_NAME.name(), this.playerName);
        this.preferences.putString(Config.StringSetting.PLAYER_NAME_FEMALE.toString(), this.playerNameFemale);
        this.preferences.putBoolean(Config.BooleanSetting.SOUND.name(), this.soundEnabled);
        this.preferences.putInteger(Config.IntSetting.MAX_LEVEL_REACHED.name(), this.maxLevelReached);
        this.preferences.putInteger(Config.IntSetting.LAST_TIP.name(), this.lastTip);
        this.preferences.putInteger(Config.IntSetting.PICKS.name(), this.picks);
        this.preferences.putInteger(Config.IntSetting.CAREER_LEVEL.toString(), this.careerLevel);
        this.preferences.putInteger(Config.IntSetting.CAREER_WINS.toString(), this.careerWins);
        this.preferences.putInteger(Config.IntSetting.CAREER_LOOSES.toString(), this.careerLosses);
        this.preferences.putBoolean(Config.BooleanSetting.CAREER_FINISHED.toString(), this.careerFinished);
        this.preferences.putFloat(Config.Achievement.CAREER_COMPLETATION.toString(), this.careerCompletion);

        for(int modeIndex = 0; modeIndex < Config.GAMEMODE.values().length; ++modeIndex) {
            this.preferences.putLong(Config.GAMEMODE.values()[modeIndex].name(), this.modePlaytimes[modeIndex]);
        }

        this.preferences.putInteger(Config.IntSetting.CAREER_TOTALSCORE.toString(), this.careerTotalScore);
        this.preferences.putInteger(Config.IntSetting.CLASSIC_PLAYEDTIMES.name(), this.classicPlayCount);
        this.preferences.putInteger(Config.IntSetting.PHONE_PLAYEDTIMES.name(), this.phonePlayCount);
        this.preferences.putInteger(Config.IntSetting.CAREER_PLAYEDTIMES.name(), this.careerPlayCount);
        this.userLocationsLoader.save();
        this.preferences.putInteger(Config.IntSetting.CAREER_LEVEL.name(), this.careerLevel);
        // Removing the key when no character is selected lets the constructor's null default read
        // it back as null.
        if(this.selectedCharacter != null) {
            this.preferences.putString(Config.StringSetting.CHAR_SELECTED.name(), this.selectedCharacter.name());
        } else {
            this.preferences.remove(Config.StringSetting.CHAR_SELECTED.name());
        }

        // flush writes the values put above to storage; the song loaders save separately
        // afterwards.
        this.preferences.flush();
        this.classicSongLoader.save();
        this.careerSongLoader.save();
        this.phoneSongLoader.save();
        Gdx.app.log("Los settings tardaron en guardarse:", System.currentTimeMillis() - startTime + " ms");
    }

    public final boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public final int getLastSongScore() {
        return this.lastSongScore;
    }

    public final int getCareerTotalScore() {
        return this.careerTotalScore;
    }

    public final ArrayList<SongInfo> getClassicSongs() {
        return this.classicSongs.getSongs();
    }

    /**
     * BOY uses playerName and GIRL uses playerNameFemale; with no character, or any other Gender
     * value, the localized default user name is returned.
     */
    public final String getDisplayName() {
        if(this.selectedCharacter != null) {
            if(this.selectedCharacter == Config.Gender.BOY) {
                return this.playerName;
            }

            if(this.selectedCharacter == Config.Gender.GIRL) {
                return this.playerNameFemale;
            }
        }

        return MyGame.instance.langMan.getString("defaultUserName");
    }

    public final String getPlayerName() {
        return this.playerName;
    }

    public final String getPlayerNameFemale() {
        return this.playerNameFemale;
    }

    public final float getCareerCompletion() {
        return this.careerCompletion;
    }

    public final int getCareerWins() {
        return this.careerWins;
    }

    public final int getCareerLosses() {
        return this.careerLosses;
    }

    public final int getPicks() {
        return this.picks;
    }

    public final Config.Gender getSelectedCharacter() {
        return this.selectedCharacter;
    }

    public final int getLastTip() {
        return this.lastTip;
    }

    public final boolean hasSelectedCharacter() {
        return this.selectedCharacter != null;
    }

    /**
     * Restores career progress, playtimes, names, character and map locations to their starting
     * values, then saves. Picks, play counts, last tip, sound, difficulty, lastSongScore and
     * totalScore keep their current values.
     */
    public final void reset() {
        this.selectedCharacter = null;
        this.careerLosses = 0;
        this.careerCompletion = 0.0F;
        // A new array zeroes every mode's playtime.
        this.modePlaytimes = new long[Config.GAMEMODE.values().length];
        this.careerWins = 0;
        this.careerLevel = 1;
        this.careerFinished = false;
        this.careerTotalScore = 0;
        this.playerName = MyGame.instance.langMan.getString("defaultMaleName");
        this.playerNameFemale = MyGame.instance.langMan.getString("defaultFemaleName");
        this.maxLevelReached = 1;
        // Clearing first keeps addStartingLocations from adding to existing entries.
        this.userLocationPrefs.getUserLocations().clear();
        this.addStartingLocations();
        this.save();
    }

    /**
     * Loads songs first if the classic library is still null. It then adds each classic song's
     * total score onto totalScore without resetting it, so scores already added through addScore
     * stay included.
     */
    static void computeTotalScore(PlayerData player) {
        if(player.classicSongs == null) {
            player.loadSongs();
        }

        if(player.classicSongs == null) {
            player.totalScore = 0;
        }

        Iterator songs = player.classicSongs.getSongsList().iterator();

        while(songs.hasNext()) {
            SongInfo song = (SongInfo)songs.next();
            player.totalScore += song.getTotalScore();
        }

    }

    /**
     * Copies the track's style, name, code and duration into a new SongInfo marked as a game song.
     * The audio path is built from the track's song name, so a song named intro gives
     * data/sounds/intro.mp3.
     */
    private static SongInfo toSongInfo(TrackInfo track) {
        SongInfo song = new SongInfo();
        song.style = track.getStyle();
        song.name = track.getName();
        song.code = track.getCode();
        song.lenght = track.getDuration();
        song.id = Config.SONGS.GAMESONG;
        song.path = "data/sounds/" + track.getSong() + ".mp3";
        return song;
    }
}
