/*
 * Runs one rhythm-game session: it builds three note lanes, their button images and hidden glow
 * overlays on the screen's stage, then fills the lanes with note data. The data comes either from
 * the picked song's timing list or from a stored track, which is sorted and has its linked notes
 * joined. Each frame, update advances the song clock, spawns due notes lane by lane through
 * spawnLaneNotes, keeps the multiplier in range and, once playback stops, writes the results into
 * Config and switches screen. hitNoteWithCircle, hitNoteAt and flushNotes judge notes and feed the
 * shared score, combo, multiplier and star-meter counters. Pause and ray phases run as Timer tasks
 * that call back into this object.
 */
package com.gallenor.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.engine.DecodedMusic;
import com.gallenor.engine.RandomUtil;
import com.gallenor.engine.ScaleUtil;
import com.gallenor.game.pool.NotePools;
import com.gallenor.game.info.NoteInfo;
import com.gallenor.game.info.StringNotes;
import com.gallenor.screens.GameScreen;

import java.util.ArrayList;
import java.util.Comparator;

/** Manages note spawning, slot state, scoring data, hit detection and timers. */
public final class GameplayController {

    /**
     * Static, so one circle is shared by every controller; hitNoteAt overwrites its centre and
     * radius on each call rather than allocating.
     */
    private static Circle hitCircle = new Circle();
    private int maxCombo;
    private boolean ended;
    private int pendingBonus;
    private int bonusCount;
    /**
     * Wall-clock milliseconds at which the current slowdown began; cancelPause subtracts it from
     * the current time.
     */
    private long pauseStart;
    /**
     * Seconds of slowdown still owed; cancelPause sets it and resumeIfPaused passes it back to
     * startPause.
     */
    long remainingPause;
    private boolean paused;
    private Timer.Task pauseTask;
    /**
     * While set, applyHitEffects gives every hit note the Ray special; activateRay sets it.
     */
    public boolean rayMode;
    public boolean pauseActive;
    public int combo;
    private long startTime;
    private int powerUps;

    /**
     * Chooses which volume update applies each frame: altMusicVolume when true, musicVolume when
     * false.
     */
    public boolean altVolume = false;
    /**
     * Grows by five times each frame delta; updatePowerTimer turns it into score once it passes
     * 0.2.
     */
    private float    powerTimer = 0;
    private float    bonusTimer = 0;

    boolean holding = false;

    /**
     * Spawned linked notes still waiting for their partner; one list is passed for all three
     * lanes.
     */
    private ArrayList<Note> pendingLinks = new ArrayList<Note>();
    GameScreen gameScreen;
    private Config.GAMEMODE mode;

    public int               totalHits;
    private int               totalNotes;
    private int               perfectCount;
    private int               greatCount;
    private int               goodCount;
    private int               badCount;
    /**
     * Fill level raised by addStarMeter, one starMeterStep per star note.
     */
    public float             starMeter;
    public float             starBonus;
    private int               score;
    /**
     * Starts at 1; increaseMultiplier raises it, update clamps it to 1, and update reads it to
     * switch screen effects.
     */
    public float             multiplier;
    public int               progressPercent;
    private int               updateCount;
    public boolean           musicStarted;
    /**
     * Indexed by NoteColor index for RED, GREEN and BLUE; each lane holds its own note list and
     * spawn cursor.
     */
    private NoteLane[]   lanes;
    /**
     * Sized for every NoteColor, but only RED, GREEN, BLUE and VIOLET are filled; other slots stay
     * null.
     */
    Image[] laneImages;
    public Image[]   laneGlows;
    /**
     * Notes on screen, in spawn order; the hit methods search it from the end.
     */
    public Array<Note> activeNotes;
    /**
     * Song clock in seconds, compared with note times to decide spawning.
     */
    public float songTime;
    private float songLength;
    /**
     * Starts at half the travel time, and update subtracts each frame's delta from it.
     */
    private float    leadInTime;
    private int              stars;

    /**
     * The note with the greatest time in a stored track; spawnLaneNotes may turn it into a PICK
     * note.
     */
    private NoteInfo lastNote;

    // -- constructor --
    public GameplayController(GameScreen gs) {
        gameScreen = gs;
        // timeToArriveNote is how far ahead of its time a note is spawned. It is also the negative start of
        // the clock for the selected song.
        Config.timeToArriveNote           = gs.getDifficulty()
                                             .getTimeToArriveNote();
        // girlSelected is set when the stored character is GIRL. It swaps BLUE for VIOLET in lanes,
        // images, glows and note types.
        Config.girlSelected       = Config.preferenceStore.getSelectedCharacter() == Config.Gender.GIRL;
        // Read once here; spawnLaneNotes uses it to decide whether the final note becomes a PICK.
        mode        = Config.preferenceStore.getMode();
        totalHits   = 0;
        totalNotes  = 0;
        perfectCount = 0;
        greatCount  = 0;
        goodCount   = 0;
        badCount    = 0;
        starMeter   = 0;
        starBonus   = 0;
        score       = 0;
        multiplier  = 1;
        progressPercent = 0;
        updateCount = 0;
        altVolume = true;
        musicStarted = false;
        // Music still playing from an earlier screen is stopped, so the session's start check sees
        // a silent track.
        stopMusic();

        // -- init note lanes --
        lanes    = new NoteLane[3];
        // Each lane gets an origin near the top centre of the screen and a position at the bottom,
        // at its own x, so the lanes fan out downward.
        lanes[Config.NoteColor.RED.index] = new NoteLane(gs);
        lanes[Config.NoteColor.RED.index].origin.set(Config.screenWidth * 0.47f,
                ScaleUtil.toScreenHeight(930));
        lanes[Config.NoteColor.RED.index].position.set(ScaleUtil.toScreenWidth(330),
                Config.screenHeight * 0.089f);
        lanes[Config.NoteColor.RED.index].type = Config.NOTES.RED;
        gs.stage.addActor(lanes[Config.NoteColor.RED.index]);

        lanes[Config.NoteColor.GREEN.index] = new NoteLane(gs);
        lanes[Config.NoteColor.GREEN.index].origin.set(ScaleUtil.toScreenWidth(914 + 28),
                ScaleUtil.toScreenHeight(930));
        lanes[Config.NoteColor.GREEN.index].position.set(ScaleUtil.toScreenWidth(920 + 38),
                Config.screenHeight * 0.089f);
        lanes[Config.NoteColor.GREEN.index].type = Config.NOTES.GREEN;
        gs.stage.addActor(lanes[Config.NoteColor.GREEN.index]);

        lanes[Config.NoteColor.BLUE.index] = new NoteLane(gs);
        lanes[Config.NoteColor.BLUE.index].origin.set(Config.screenWidth * 0.52f,
                ScaleUtil.toScreenHeight(930));
        lanes[Config.NoteColor.BLUE.index].position.set(ScaleUtil.toScreenWidth(1580 + 40),
                Config.screenHeight * 0.089f);
        lanes[Config.NoteColor.BLUE.index].type = Config.NOTES.BLUE;
        gs.stage.addActor(lanes[Config.NoteColor.BLUE.index]);

        ////////////////////////////
        // -- init player slots --
        ////////////////////////////
        laneImages = new Image[Config.NoteColor.values().length];
        // Button images sit along the bottom edge at fixed fractions of screen width.
        laneImages[Config.NoteColor.RED.index] = new Image(
                GameAssets.buttonSprites[Config.NOTES.RED.ordinal()]);
        laneImages[Config.NoteColor.RED.index].setX(Config.screenWidth * 0.0003f);
        laneImages[Config.NoteColor.RED.index].setY(Config.screenHeight * 0.008f);
        laneImages[Config.NoteColor.RED.index].setTouchable(null);
        gs.stage.addActor(laneImages[Config.NoteColor.RED.index]);

        laneImages[Config.NoteColor.GREEN.index] = new Image(
                GameAssets.buttonSprites[Config.NOTES.GREEN.ordinal()]);
        laneImages[Config.NoteColor.GREEN.index].setX(Config.screenWidth * 0.325f);
        laneImages[Config.NoteColor.GREEN.index].setY(Config.screenHeight * 0.008f);
        laneImages[Config.NoteColor.GREEN.index].setTouchable(null);
        gs.stage.addActor(laneImages[Config.NoteColor.GREEN.index]);

        laneImages[Config.NoteColor.BLUE.index] = new Image(
                GameAssets.buttonSprites[Config.NOTES.BLUE.ordinal()]);
        // VIOLET shares BLUE's position, and only one of the two is added to the stage below,
        // depending on girlSelected.
        laneImages[Config.NoteColor.VIOLET.index] = new Image(
                GameAssets.buttonSprites[Config.NoteColor.VIOLET.index]);
        laneImages[Config.NoteColor.BLUE.index].setX(Config.screenWidth * 0.67f);
        laneImages[Config.NoteColor.BLUE.index].setY(Config.screenHeight * 0.008f);
        laneImages[Config.NoteColor.VIOLET.index].setPosition(laneImages[Config.NoteColor.BLUE.index].getX(),
                laneImages[Config.NoteColor.BLUE.index].getY());
        laneImages[Config.NoteColor.VIOLET.index].setTouchable(null);
        laneImages[Config.NoteColor.BLUE.index].setTouchable(null);
        if (Config.girlSelected) {
            gs.stage.addActor(laneImages[Config.NoteColor.VIOLET.index]);
        } else {
            gs.stage.addActor(laneImages[Config.NoteColor.BLUE.index]);
        }
        ////////////////////////////
        // -- init player glows --
        ////////////////////////////
        laneGlows = new Image[Config.NoteColor.values().length];
        // All glows use the ORANGE sprite and start fully transparent, so they show only when a
        // fade raises alpha.
        laneGlows[Config.NoteColor.RED.index] = new Image(
                GameAssets.buttonSprites[Config.NoteColor.ORANGE.index]);
        // The RED glow sits five pixels left of its button; the other glows line up exactly.
        laneGlows[Config.NoteColor.RED.index].setX(laneImages[Config.NoteColor.RED.index].getX() - 5);
        laneGlows[Config.NoteColor.RED.index].setY(laneImages[Config.NoteColor.RED.index].getY());
        laneGlows[Config.NoteColor.RED.index].getColor().a = 0;
        gs.stage.addActor(laneGlows[Config.NoteColor.RED.index]);

        laneGlows[Config.NoteColor.GREEN.index] = new Image(
                GameAssets.buttonSprites[Config.NoteColor.ORANGE.index]);
        laneGlows[Config.NoteColor.GREEN.index].setX(laneImages[Config.NoteColor.GREEN.index].getX());
        laneGlows[Config.NoteColor.GREEN.index].setY(laneImages[Config.NoteColor.GREEN.index].getY());
        laneGlows[Config.NoteColor.GREEN.index].getColor().a = 0;
        gs.stage.addActor(laneGlows[Config.NoteColor.GREEN.index]);

        laneGlows[Config.NoteColor.BLUE.index] = new Image(
                GameAssets.buttonSprites[Config.NoteColor.ORANGE.index]);
        laneGlows[Config.NoteColor.BLUE.index].setX(laneImages[Config.NoteColor.BLUE.index].getX());
        laneGlows[Config.NoteColor.BLUE.index].setY(laneImages[Config.NoteColor.BLUE.index].getY());
        laneGlows[Config.NoteColor.BLUE.index].getColor().a = 0;
        if (Config.girlSelected) {
            // With girlSelected set, the VIOLET glow slot holds the same Image as the BLUE slot, so a
            // fade on either index acts on one actor. Without girlSelected the VIOLET glow slot stays
            // null, and only loops that jump to VIOLET under girlSelected may touch it.
            laneGlows[Config.NoteColor.VIOLET.index] = laneGlows[Config.NoteColor.BLUE.index];
            gs.stage.addActor(laneGlows[Config.NoteColor.VIOLET.index]);
        } else {
            gs.stage.addActor(laneGlows[Config.NoteColor.BLUE.index]);
        }

        activeNotes = new Array<Note>();

        // For the picked song, note times come from Config.noteTimes and each is placed on a lane
        // at random.
        if (Config.actualSong.id == Config.SONGS.SELECTEDSONG) {
            Array<Float> noteTimes = Config.noteTimes;
            for (float time : noteTimes) {
                // cleared when no lane has room for this time; the next time starts afresh
                boolean spawned  = true;
                NoteInfo spawn   = new NoteInfo();
                // Each pick sets a fallback order: 1 tries BLUE, GREEN, RED; 2 tries GREEN, RED,
                // BLUE; 3 tries RED, BLUE, GREEN. The first lane canSpawnNote accepts is used.
                int lanePick = RandomUtil.randomInt(1, 3);

                switch (lanePick) {
                    case 1:
                        if (canSpawnNote(lanes[Config.NoteColor.BLUE.index], time)) {
                            spawn.setString(lanes[Config.NoteColor.BLUE.index].info);
                            spawn.setStringType(Config.NOTES.BLUE);
                        } else {
                            if (canSpawnNote(lanes[Config.NoteColor.GREEN.index], time)) {
                                spawn.setString(
                                        lanes[Config.NoteColor.GREEN.index].info);
                                spawn.setStringType(Config.NOTES.GREEN);
                            } else if (canSpawnNote(lanes[Config.NoteColor.RED.index], time)) {
                                spawn.setString(
                                        lanes[Config.NoteColor.RED.index].info);
                                spawn.setStringType(Config.NOTES.RED);
                            } else {
                                spawned = false;
                            }
                        }
                        break;
                    case 2:
                        if (canSpawnNote(lanes[Config.NoteColor.GREEN.index], time)) {
                            spawn.setString(
                                    lanes[Config.NoteColor.GREEN.index].info);
                            spawn.setStringType(Config.NOTES.GREEN);
                        } else {
                            if (canSpawnNote(lanes[Config.NoteColor.RED.index], time)) {
                                spawn.setString(
                                        lanes[Config.NoteColor.RED.index].info);
                                spawn.setStringType(Config.NOTES.RED);
                            } else if (canSpawnNote(lanes[Config.NoteColor.BLUE.index], time)) {
                                spawn.setString(
                                        lanes[Config.NoteColor.BLUE.index].info);
                                spawn.setStringType(Config.NOTES.BLUE);
                            } else {
                                spawned = false;
                            }
                        }
                        break;
                    case 3:
                        if (canSpawnNote(lanes[Config.NoteColor.RED.index], time)) {
                            spawn.setString(lanes[Config.NoteColor.RED.index].info);
                            spawn.setStringType(Config.NOTES.RED);
                        } else {
                            if (canSpawnNote(lanes[Config.NoteColor.BLUE.index], time)) {
                                spawn.setString(
                                        lanes[Config.NoteColor.BLUE.index].info);
                                spawn.setStringType(Config.NOTES.BLUE);
                            } else if (canSpawnNote(lanes[Config.NoteColor.GREEN.index], time)) {
                                spawn.setString(
                                        lanes[Config.NoteColor.GREEN.index].info);
                                spawn.setStringType(Config.NOTES.GREEN);
                            } else {
                                spawned = false;
                            }
                        }
                        break;
                }

                // A placed note gets the given time, zero duration (a tap note) and a type
                // matching its lane.
                if (spawned) {
                    spawn.setTime(time);
                    spawn.setDuration(0);
                    // Note type follows the lane, with BLUE shown as VIOLET when girlSelected is set.
                    spawn.setType(spawn.getStringType());
                    if (spawn.getType() == Config.NOTES.BLUE && Config.girlSelected) {
                        spawn.setType(Config.NOTES.VIOLET);
                    }
                    spawned = true;
                } // if spawn
            }
            // The clock starts one travel time early, so a note due at 0 can be spawned on the
            // first frame.
            songTime      = -Config.timeToArriveNote;
            totalNotes  = noteTimes.size;
            // Song length comes from the decoded audio when available, else from the song record;
            // update divides by it for progress.
            if (gs.game.refToActualMusic instanceof DecodedMusic) {
                songLength = gs.game.refToActualDecodedMusic
                                      .getDuration();
            } else {
                songLength = Config.actualSong.lenght;
            }
        } else {
            // Other songs read a stored track that gives per-lane notes, a star count and the note
            // total.
            StringNotes notes = new StringNotes();
            notes.loadFrom(Config.preferenceStore.findTrack(Config.actualSong));
            stars = notes.getStars();
            // The star count sets the meter steps: 4 stars give starMeterStep 0.25 and starBonusStep
            // about 0.0833. With 0 stars, float division yields Infinity rather than throwing.
            Config.starMeterStep  = 1.0f / stars;
            Config.starBonusStep = Config.starMeterStep / 3.0f;

            Array<NoteInfo> allLinks = new Array<NoteInfo>();
            TimeComparator byTime = new TimeComparator();
            // Each of the three lane lists is sorted by time, which spawnLaneNotes relies on to
            // stop at the first note that is not yet due.
            for (int j = 0; j < 3; j++) {
                notes.arrNotes.get(j)
                        .sort(byTime);
            }
            {
                // With >= the last note scanned among equal times wins, so a tie goes to the
                // higher lane index, then the later note in that list.
                lastNote = new NoteInfo();
                lastNote.setTime(0.f);
                for (int j = 0; j < 3; j++) {
                    for (NoteInfo ni : notes.arrNotes.get(j)) {
                        if (ni.getTime() >= lastNote.getTime()) {
                            lastNote = ni;
                        }
                        // Lane j of the track is bound to lanes[j], and notes without a type get
                        // NOTES.values()[j].
                        ni.setString(lanes[j].info);
                        if (ni.getType() == null) {
                            ni.setType(
                                    Config.NOTES.values()[j]);
                        }
                        if (ni.getType() == Config.NOTES.BLUE && Config.girlSelected) {
                            ni.setType(Config.NOTES.VIOLET);
                        }
                        // A linked note is matched against waiting notes whose linkTo equals its
                        // id; a match is joined both ways and removed. A note with a positive
                        // linkTo then waits for its own partner.
                        if (ni.isLinked()) {
                            for (int i = 0; i < allLinks.size; i++) {
                                NoteInfo waiting = allLinks.get(i);
                                if (waiting.getLinkTo() == ni.getId()) {
                                    waiting.setLinkedChild(ni);
                                    ni.setLinkedParent(waiting);
                                    allLinks.removeIndex(i);
                                }
                            }
                            if (ni.getLinkTo() > 0) {
                                allLinks.add(ni);
                            }
                        }
                        ni.setStringType(
                                Config.NOTES.values()[j]);
                    }
                }
                // Links still unmatched after all lanes are scanned are dropped.
                allLinks.clear();
            }

            // Stored tracks start the clock at zero.
            songTime      = 0;
            totalNotes  = notes.getTotalNotes();
            if (gs.game.refToActualMusic instanceof DecodedMusic) {
                songLength = gs.game.refToActualDecodedMusic
                                      .getDuration();
            } else {
                songLength = Config.actualSong.lenght;
            }
        }
        System.gc();
        // Example: timeToArriveNote 2 gives a lead-in of 1 second.
        leadInTime = Config.timeToArriveNote / 2;
    }

    /**
     * Spawns at most one note per lane per call, because j is pushed to the end after a spawn.
     * lane.lastSpawned holds the index of the last spawned note. Notes are sorted by time, so once one is
     * not yet due, no later one is either. Example: timeToArriveNote 2, songTime 10.5, note at 12.0 gives
     * 12.5 >= 12.0, so it spawns with 1.5 s left to travel.
     */
    private void spawnLaneNotes(
            NoteLane lane,
            ArrayList<Note> allLinks)
    {
        // Starts after the last spawned note, so each note is visited once over the session.
        for (int j = lane.lastSpawned + 1;
             j < lane.info.getArrNotes()
                          .size; j++) {
            NoteInfo ni = lane.info.getArrNotes()
                                     .get(j);
            if (songTime + Config.timeToArriveNote >= ni.getTime()) {
                // The last note becomes a PICK in career mode, or in other modes when the mode's
                // play count is a multiple of 4, including 0; each time adds one pick to the
                // store.
                if (ni == lastNote && (mode == Config.GAMEMODE.CAREER || Config.preferenceStore.getModePlayCount(
                        mode) % 4 == 0)) {
                    ni.setType(Config.NOTES.PICK);
                    Config.preferenceStore.addPick(1);
                }
                Note note;
                // Zero duration takes a tap note from the pool; any other duration takes a long
                // note.
                if (ni.getDuration() == 0) {
                    note = NotePools.obtainTapNoteFor(ni);
                } else {
                    note = NotePools.obtainLongNote(ni);
                }
                // The second argument is the time left until the note is due, e.g. 1.5 when the
                // note is at 12.0 and songTime is 10.5.
                note.placeOnLane(lane, ni.getTime() - songTime);
                note.setInfo(ni);
                // In orange mode every new note is shown as ORANGE, whatever its lane type.
                if (gameScreen.orangeMode) {
                    note.type = Config.NOTES.ORANGE;
                }
                // pendingLinks is shared by all three lanes, so a link can join notes on different
                // lanes. A match in either direction pairs the two notes and drops the waiting
                // one. A note that was already hit gets no child set.
                if (note.linked) {
                    // Walking backward keeps remove from skipping the next waiting note.
                    for (int i = allLinks.size() - 1; i >= 0;
                         i--) {
                        Note waiting = allLinks.get(i);
                        if (note.info.getId() == waiting.info.getLinkTo()) {
                            if (!waiting.hit) {
                                waiting.setLinkedChild(note);
                            }
                            note.setLinkedParent(waiting);
                            allLinks.remove(i);
                        } else if (waiting.info.getId() == note.info.getLinkTo()) {
                            if (!note.hit) {
                                note.setLinkedChild(waiting);
                            }
                            waiting.setLinkedParent(note);
                            allLinks.remove(i);
                        }
                    }
                    // The note is queued to wait for its partner when its linkTo is positive or
                    // less than its own id.
                    if (note.info.getLinkTo() < note.info.getId() ||
                        note.info.getLinkTo() > 0) {
                        allLinks.add(note);
                    }
                }
                // A note must be both on the stage, to be drawn, and in activeNotes, to be hit or
                // flushed.
                gameScreen.stage.addActor(note);
                activeNotes.add(note);

                lane.lastSpawned++;
                j = lane.info.getArrNotes()
                             .size;
            }
        }
    }

    // the value argument is ignored; the remaining pause is always cleared
    static void clearRemainingPause(GameplayController controller, long value) {
        controller.remainingPause = 0L;
    }

    /**
     * Turns on the alternate volume, picks the special, starts the lane's visual effects and marks
     * whether the lane holds a long note; noteIndex comes from the lane's type ordinal.
     */
    private void applyHitEffects(Note note) {
        this.altVolume = true;
        int noteIndex = note.lane.type.ordinal();
        if (rayMode) {
            note.special = Config.enumNoteSpecial.Ray;
        }
        // With flagA3 and forceSpecial set, a non-negative forcedSpecial replaces any special,
        // including the Ray one just set.
        if (Config.flagA3 && Config.forceSpecial) {
            if (Config.forcedSpecial >= 0) {
                note.special = Config.enumNoteSpecial.values()[Config.forcedSpecial];
            }
        }
        // Effects run only at MEDIUM or HIGH quality; other settings skip them but still set the
        // active flag below.
        switch (Config.graphicsQuality) {
            case MEDIUM:
            case HIGH:
                if (note.special != null) {
                    gameScreen.onNoteEvent(note);
                }
                if (note.type == Config.NOTES.STAR && !gameScreen.orangeMode) {
                    gameScreen.controller.idlePending[noteIndex] = true;
                    gameScreen.controller.burstPending[noteIndex] = true;
                    gameScreen.controller.burstEffects[noteIndex].reset();
                } else {
                    gameScreen.controller.selected[noteIndex] = true;
                    gameScreen.controller.readyPending[noteIndex] = true;
                }
                gameScreen.controller.readyEffects[noteIndex].reset();
                break;
            default:
                break;
        }
        // True only for notes with a duration, so the lane is marked as being held.
        gameScreen.controller.active[noteIndex] = (note.info.getDuration() > 0);
    }

    /**
     * A lane takes a new time only if its last note is more than 0.4 s earlier: a last note at
     * 10.0 rejects 10.3 and 10.4 but accepts 10.5. An empty lane always takes it.
     */
    private static boolean canSpawnNote(NoteLane lane, float time) {
        if (lane.info.getArrNotes()
                     .size != 0) {
            if (lane.info.getArrNotes()
                         .get(lane.info.getArrNotes()
                                        .size - 1)
                        .getTime() + 0.4f >= time) {
                return false;
            }
        }
        return true;
    }

    // ray mode only ends once no star bonus is left
    static void endRayIfNoStarBonus(GameplayController controller) {
        if (controller.starBonus == 0.0F) {
            controller.rayMode = false;
        }
    }

    /**
     * Stops playback only if it is playing.
     */
    private void stopMusic() {
        if (gameScreen.game.refToActualMusic.isPlaying()) {
            gameScreen.game.refToActualMusic.stop();
        }
    }

    /**
     * A perfect shows its popup and adds 100 points; update sums the counts into totalHits.
     */
    private void scorePerfect() {
        gameScreen.controller.showPopup(HitFeedback.HitRating.PERFECT);
        perfectCount++;
        score += 100;
    }

    /**
     * maxCombo keeps the highest combo reached, since combo itself is reset to 0 on a miss.
     */
    private void incrementCombo() {
        combo++;
        if (combo > maxCombo) {
            maxCombo = combo;
        }
    }

    /**
     * Uses the same index walk as the fade methods, so it clears the same actors they animate.
     */
    private void clearLaneActions() {
        for (int i = 0; i < 3; i++) {
            if (Config.girlSelected) {
                if (i == Config.NoteColor.BLUE.index) {
                    i = Config.NoteColor.VIOLET.index;
                }
            }
            laneImages[i].clearActions();
            laneGlows[i].clearActions();
        }
    }

    public final void incrementUpdates() {
        updateCount++;
    }

    /**
     * Per-frame step: advance the clock, set volume and progress, spawn notes, bound the
     * multiplier, then check for the end of the song.
     */
    public final void update(float delta) {
        // For the picked song, music starts on the first frame and the clock follows the music
        // position from then on.
        if (Config.actualSong.id == Config.SONGS.SELECTEDSONG) {
            if (!musicStarted) {
                GameAssets.playMusic(gameScreen.game.refToActualMusic, Config.musicVolume,
                        false);
                startTime = System.currentTimeMillis();
                musicStarted = true;
            } else {
                gameScreen.game.refToActualMusic.isPlaying();
            }
            songTime = gameScreen.game.refToActualMusic.getPosition();
        } else {
            // While the clock is negative it is advanced by frame delta; once it reaches zero the
            // music starts and the clock follows playback.
            if (songTime < 0) {
                songTime += delta;
            } else {
                if (!musicStarted) {
                    GameAssets.playMusic(gameScreen.game.refToActualMusic, Config.musicVolume,
                            false);
                    startTime = System.currentTimeMillis();
                    musicStarted = true;
                } else {
                    gameScreen.game.refToActualMusic.isPlaying();
                }
                songTime = gameScreen.game.refToActualMusic.getPosition();
            }
        }

        // Volume is applied every frame, so changing altVolume takes effect on the next update.
        if (this.altVolume) {
            gameScreen.game.refToActualMusic.setVolume(Config.altMusicVolume);
        } else {
            gameScreen.game.refToActualMusic.setVolume(Config.musicVolume);
        }
        leadInTime -= delta;

        // Example: position 45 s of a 180 s song gives 25; negative results are raised to 0.
        progressPercent = Math.round(
                gameScreen.game.refToActualMusic.getPosition() / songLength * 100f);
        if (progressPercent < 0) {
            progressPercent = 0;
        }

        // Spawning runs RED, GREEN, BLUE in turn with one shared link list, so links across lanes
        // can join.
        spawnLaneNotes(lanes[Config.NoteColor.RED.index], pendingLinks);
        spawnLaneNotes(lanes[Config.NoteColor.GREEN.index], pendingLinks);
        spawnLaneNotes(lanes[Config.NoteColor.BLUE.index], pendingLinks);

        // These flags read the multiplier before the clamp below, so a value just above 1 still
        // counts.
        gameScreen.loaded = multiplier > 0.35D;
        gameScreen.showParticles = multiplier > 0.45D;

        // increaseMultiplier can overshoot 1, and the overshoot lasts only until this clamp.
        if (multiplier > 1) {
            multiplier = 1;
        }
        // With flagA3, the multiplier is pushed up by multiplierPenalty whenever it is within multiplierPenalty of
        // zero.
        if (Config.flagA3 && multiplier - Config.multiplierPenalty <= 0) {
            multiplier += Config.multiplierPenalty;
        }
        // Without flagA3, a screen end flag ends the session at once and goes to the game-over
        // screen; setting ended keeps the completion path below from running too.
        if (!Config.flagA3 && gameScreen.ended) {
            this.ended = true;
            stopMusic();
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            Config.sessionTime = (System.currentTimeMillis() -
                                   startTime) /
                                  1000L;
            gameScreen.game.setActualScreen(MyGame.Screens.GAMEOVER);
        }

        // On desktop, holding Y writes fixed results and stops the music, so the end check below
        // runs in the same frame.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (Gdx.input.isKeyPressed(Input.Keys.Y)) {
                score         = 12345;
                Config.bonus          = 1.0f;
                totalNotes  = 100;
                totalHits   = 80;
                gameScreen.game.refToActualMusic.stop();
            }
        }

        // When playback stops without a game over, results are saved and the level-completed
        // screen is shown.
        if (!gameScreen.game.refToActualMusic.isPlaying() && !this.ended) {
            stopMusic();
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
            Config.preferenceStore.addScore(score);
            Config.preferenceStore.setSongFinished(true);
            Config.bonus = multiplier;
            // Counts every judged hit, whatever its rating.
            totalHits = perfectCount +
                               goodCount +
                               greatCount +
                               badCount;

            // Integer division rounds down: 2 hits of 3 notes gives 66. A song with no notes
            // reports 1.
            if (totalNotes > 0) {
                Config.hitPercent = totalHits
                                          * 100
                                         / totalNotes;
            } else {
                Config.hitPercent = 1;
            }
            Config.actualSong.setHits(
                    gameScreen.getDifficulty()
                              .getDifficulty(),
                    totalHits);

            Config.perfectCount = perfectCount;
            Config.greatCount = greatCount;
            Config.goodCount    = goodCount;
            Config.badCount     = badCount;
            // Notes never judged are counted as misses.
            Config.missCount = (totalNotes -
                                   totalHits);
            Config.maxCombo   = maxCombo;
            // Whole seconds since the music started: 95,400 ms gives 95.
            Config.sessionTime   = (System.currentTimeMillis() -
                                   startTime) /
                                  1000L;
            gameScreen.game.setActualScreen(
                    MyGame.Screens.LEVELCOMPLETED);
        }
    }

    /**
     * Ignored while a pause is already active. Slows the music to half speed, and RestoreMusicSpeedTask
     * runs after delaySeconds seconds.
     */
    public final void startPause(long delaySeconds) {
        // The time and duration are recorded so cancelPause can work out how much of the slowdown
        // is left.
        if (!pauseActive) {
            this.remainingPause = delaySeconds;
            this.pauseStart = System.currentTimeMillis();
            pauseActive = true;
            gameScreen.game.refToActualDecodedMusic
                                   .setSpeed(
                                           0.5f);
            pauseTask = new RestoreMusicSpeedTask(this);
            // The delay is in seconds; when it runs out, RestoreMusicSpeedTask is run.
            Timer.schedule(pauseTask, delaySeconds);
        }
    }

    /**
     * Judges a point against linked notes only; a note scores only if it is unhit, overlaps the
     * point and its linked parent was already hit.
     */
    public final boolean hitNoteAt(float lineX, float lineY) {
        hitCircle.x = lineX;
        hitCircle.y = lineY;

        // Searched from newest to oldest, and the first match ends the search.
        for (int i = activeNotes.size - 1; i >= 0; i--) {
            Note cur = activeNotes.get(i);
            Circle curCi = cur.getHitCircle();
            hitCircle.radius = curCi.radius;
            if (cur.linked) {
                if (Intersector.overlaps(curCi, hitCircle) && !cur.hit) {
                    // Every accepted link note counts as a perfect, with combo and star meter but
                    // no multiplier rise.
                    if (Note.hasLinkedParent(cur) && cur.linkedParent.hit) {
                        incrementCombo();
                        scorePerfect();
                        cur.finish(true);
                        applyHitEffects(cur);
                        if (cur.info.getType() == Config.NOTES.STAR) {
                            addStarMeter();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Judges a button press against the newest enabled, unhit note it overlaps. Returns true only
     * when an unlinked note with a duration was hit, so the caller can treat it as held.
     */
    public final boolean hitNoteWithCircle(Circle buttonCircle) {
        for (int i = activeNotes.size - 1; i >= 0; i--) {
            Note note = activeNotes.get(i);
            Config.NOTES type = note.type;
            Circle curCi = note.getHitCircle();

            // Disabled notes are skipped and can neither be hit nor end the search.
            if (!note.enabled) {
                continue;
            }
            if (!note.hit && Intersector.overlaps(buttonCircle, curCi)) {
                if (!note.linked) {
                    incrementCombo();
                    // Rating uses only the vertical gap: under 5 is PERFECT (100), under 15 GREAT
                    // (50), under 20 GOOD (25), else BAD (8). A gap of 12 scores 50.
                    float distance = Math.abs(buttonCircle.y - curCi.y);
                    if (distance < 5.f) {
                        scorePerfect();
                    } else if (distance < 15.f) {
                        gameScreen.controller.showPopup(
                                HitFeedback.HitRating.GREAT);
                        greatCount++;
                        score += 50;
                    } else if (distance < 20.f) {
                        gameScreen.controller.showPopup(
                                HitFeedback.HitRating.GOOD);
                        goodCount++;
                        score += 25;
                    } else {
                        gameScreen.controller.showPopup(HitFeedback.HitRating.BAD);
                        badCount++;
                        score += 8;
                    }
                    note.finish(true);
                    // Orange mode adds 15 points to any rating.
                    if (gameScreen.orangeMode) {
                        score += 15;
                    }
                    increaseMultiplier();
                    if (type == Config.NOTES.STAR) {
                        addStarMeter();
                    }
                    applyHitEffects(note);
                    return note.info.getDuration() > 0;
                } else if (Note.hasLinkedChild(note)) {
                    note.finish(true);
                    if (type == Config.NOTES.STAR) {
                        addStarMeter();
                    }
                    holding = true;
                    applyHitEffects(note);
                    return false;
                }
                // An overlapping linked note with no child ends the search and falls through to
                // the miss handling below.
                break;
            }
        }

        // With no scoring hit, the score popup fades over 0.25 s and the combo resets.
        gameScreen.controller.getScorePopup()
                               .background.addAction(
                Actions.fadeOut(0.25f));
        gameScreen.controller.getScorePopup()
                               .hitLabel.addAction(
                Actions.fadeOut(0.25f));
        combo = 0;
        return false;
    }

    /**
     * Drains activeNotes from the front and scores every visible, unhit note that is not exiting
     * as a perfect, with multiplier and combo rises.
     */
    public final void flushNotes() {
        this.altVolume = true;
        while (activeNotes.size > 0) {
            Note currentNote = activeNotes.first();
            activeNotes.removeIndex(0);
            if (!currentNote.exiting && !currentNote.hit
                    && currentNote.isVisible()) {
                if (currentNote.type == Config.NOTES.STAR) {
                    addStarMeter();
                }
                // A linked note takes its whole child chain with it, scoring each link, until a
                // null child ends the walk.
                if (currentNote.linked) {
                    while (currentNote != null) {
                        increaseMultiplier();
                        incrementCombo();
                        scorePerfect();
                        Note next = currentNote.linkedChild;
                        currentNote.finish(true);
                        currentNote.onHit();
                        currentNote = next;
                    }
                } else {
                    increaseMultiplier();
                    incrementCombo();
                    scorePerfect();
                    currentNote.finish(true);
                    currentNote.onHit();
                }
            }
        }
    }

    /**
     * Example: a 0.05 s frame gives 0.25, which passes 0.2; outside orange mode the score gains 2
     * × 2.5 = 5 (the compound add truncates), then the timer resets.
     */
    public final void updatePowerTimer(float delta) {
        powerTimer += 5 * delta;
        if (powerTimer > 0.2f) {
            score += (1 + (gameScreen.orangeMode ? 0 : 1)) * (10 *
                                                              powerTimer);
            resetPowerTimer();
        }
    }

    public final void addStarMeter() {
        // The check runs before adding, so starMeter can end up to one starMeterStep above 1.
        if (starMeter <= 1) {
            starMeter += Config.starMeterStep;
            starBonus += Config.starBonusStep;
        }
    }

    /**
     * Unlike updatePowerTimer this does not reset, so the pending bonus keeps growing: 0.3 outside
     * orange mode gives (int) (2 × 4.5) = 9. addBonusToScore or resetBonus clears it.
     */
    public final void updateBonusTimer(float delta) {
        bonusTimer += 5 * delta;
        if (bonusTimer > 0.2f) {
            pendingBonus = (int) ((1 + (gameScreen.orangeMode ? 0 : 1)) * (15 *
                                                                          bonusTimer));
        }
    }

    public final void increaseMultiplier() {
        // Can overshoot 1 by up to multiplierStep; update clamps it back on the next frame.
        if (multiplier < 1) {
            multiplier += Config.multiplierStep;
        }
    }

    /**
     * Moves the pending bonus into the score and clears it, so getScore returns the same total
     * before and after.
     */
    public final void addBonusToScore() {
        score += pendingBonus;
        resetBonus();
    }

    public final void resetBonus() {
        bonusTimer = 0;
        pendingBonus = 0;
    }

    /**
     * Also clears bonusCount along with the power timer.
     */
    public final void resetPowerTimer() {
        powerTimer = 0;
        bonusCount = 0;
    }

    /**
     * Includes the bonus still pending, so displays show it before it is banked.
     */
    public final int getScore() {
        return score + pendingBonus;
    }

    public final int getPowerUps() {
        return powerUps;
    }

    public final void incrementPowerUps() {
        powerUps++;
    }

    public final int getStars() {
        return stars;
    }

    /**
     * Actions are cleared first so earlier fade sequences do not stack. Under girlSelected, the BLUE
     * index is swapped for VIOLET and the counter carries on from VIOLET's index.
     */
    public final void fadeOutLanes() {
        clearLaneActions();
        for (int i = 0; i < 3; i++) {
            if (Config.girlSelected) {
                if (i == Config.NoteColor.BLUE.index) {
                    i = Config.NoteColor.VIOLET.index;
                }
            }
            laneImages[i].addAction(Actions.sequence(Actions.fadeOut(0.25f),
                    Actions.run(new FadeInGlowTask(this, i))));
        }
    }

    public final void fadeOutGlows() {
        clearLaneActions();
        for (int i = 0; i < 3; i++) {
            if (Config.girlSelected) {
                if (i == Config.NoteColor.BLUE.index)
                    i = Config.NoteColor.VIOLET.index;
            }
            laneGlows[i].addAction(Actions.sequence(Actions.fadeOut(0.25f),
                    Actions.run(new FadeInLaneTask(this, i))));
        }
    }

    /**
     * After 12 s, EndRayTask is scheduled to run.
     */
    public final void activateRay() {
        // The ray effect starts on RED, GREEN and BLUE; applyHitEffects reads rayMode on every hit
        // until EndRayTask runs.
        rayMode = true;
        gameScreen.startRayEffect(Config.NOTES.RED);
        gameScreen.startRayEffect(Config.NOTES.GREEN);
        gameScreen.startRayEffect(Config.NOTES.BLUE);
        Timer.schedule(new EndRayTask(this), 12);
    }

    /**
     * Works out what is left of a 12-second slowdown: started 5 s ago gives 7. Speed goes back to
     * normal, the pending restore is cancelled and paused is set for resumeIfPaused.
     */
    public final void cancelPause() {
        remainingPause = 12 -
                               (System.currentTimeMillis() -
                                       pauseStart) /
                                      1000L;
        pauseActive = false;
        gameScreen.game.refToActualDecodedMusic
                               .setSpeed(
                                       1.0f);
        pauseTask.cancel();
        paused = true;
    }

    /**
     * Restarts a slowdown that cancelPause interrupted, using the seconds it left; paused is
     * cleared first so it happens only once.
     */
    public final void resumeIfPaused() {
        if (remainingPause > 0 && paused) {
            paused = false;
            startPause(remainingPause);
        }
    }

    /**
     * Orders NoteInfo objects by ascending time using Float.compare; it is a raw Comparator, so
     * other types fail the cast.
     */
    public final class TimeComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            NoteInfo s1 = (NoteInfo) o1;
            NoteInfo s2 = (NoteInfo) o2;
            return Float.compare(s1.getTime(), s2.getTime());
        }
    }
}
