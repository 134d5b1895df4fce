/*
 * A long note whose held trail stretches from the note head to a tail tap note, updated by act
 * every frame. act advances elapsed time and redraws the trail through placeTail. It adds the tail
 * to the stage once elapsed reaches the note's duration, and it follows whether the lane is still
 * held to drive hit, highlight and fade state. finish records a hit or miss and unlinks a linked
 * parent. recycle detaches the note, its label and its trail image and returns it to NotePools,
 * and reset readies a pooled instance for reuse.
 */
package com.gallenor.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.MyGame;
import com.gallenor.game.pool.NotePools;
import com.gallenor.screens.GameScreen;

public final class HoldNote extends Note {
    public Array<NoteImage> childNotes;
    /**
     * Trail image drawn behind the note; placeTail replaces its drawable on every call.
     */
    public Image image;
    public boolean imageCreated;
    /**
     * Seconds since placement or reset. It is compared with the note's duration to add the tail
     * and to end the note.
     */
    private float elapsed;
    private boolean fading;
    private boolean highlighted;
    /**
     * Tap note obtained from the lane's pool that marks the far end of the trail; it is created
     * once per use.
     */
    private Note tail;
    private boolean tailAdded;
    private boolean tailCreated;
    /**
     * Starts at the difficulty's hold offset and grows every frame. Only its value at the first
     * placeTail call, plus Config.timeToArriveNote, becomes the tail's lifetime.
     */
    private float timeLeft;
    /**
     * Set once finish has run, so a later miss does not charge the multiplier penalty a second
     * time.
     */
    private boolean released;

    public HoldNote(Sprite sprite, GameScreen gameplay) {
        super(sprite, gameplay);
        this.childNotes = new Array<>();
        this.elapsed = 0.0f;
        if (MyGame.getDifficultySetting().getDifficulty().equals(Config.enumDifficultySettings.HARD)) {
            this.timeLeft = Config.holdOffsetHard;
        } else if (MyGame.getDifficultySetting().getDifficulty().equals(Config.enumDifficultySettings.NORMAL)) {
            this.timeLeft = Config.holdOffsetNormal;
        } else {
            this.timeLeft = Config.holdOffsetEasy;
        }
        this.tailAdded = false;
    }

    /**
     * The tail is obtained and placed only on the first call after reset, so lifetime arguments
     * passed later are ignored. The trail sprite is rebuilt every frame from the current y span
     * and anchored at the note's vertical centre.
     */
    private void placeTail(int y1, int y2, int trailWidth, int noteSpriteOffset, float lifetime) {
        if (!this.tailCreated) {
            this.tail = NotePools.obtainTapNote(this.lane.type);
            this.tail.placeOnLane(this.lane, lifetime);
            this.tailCreated = true;
        }
        TextureRegion trail = this.screen.getTrailRegion(y1, y2, trailWidth, noteSpriteOffset, this);
        this.image.setVisible(true);
        this.image.setDrawable(new SpriteDrawable(new Sprite(trail)));
        this.image.setHeight(trail.getRegionHeight());
        this.image.setY(getY() + (getHeight() / 2.0f));
        // The fade starts only when no action is running, so it is not restarted each frame. A
        // held note cancels the fade and restores full opacity.
        if (this.fading && this.image.getActions().size <= 0) {
            this.image.addAction(Actions.fadeOut(0.8f));
        }
        if (this.hit) {
            this.image.clearActions();
            this.image.getColor().a = 1.0f;
        }
        // The tail moves at the note's speed and stays faint and hidden.
        this.tail.velocity = this.velocity;
        this.tail.getColor().a = 0.3f;
        this.tail.setVisible(false);
    }

    /**
     * Calling remove first also releases the lane's hero through the override below. removeValue
     * with false matches by identity. Clearing the lane's active flag stops a held press from
     * carrying over to the next note.
     */
    private void recycle() {
        remove();
        if (this.label != null) {
            this.label.remove();
        }
        if (this.image != null) {
            this.image.remove();
        }
        this.screen.noteTrack.activeNotes.removeValue(this, false);
        NotePools.freeLongNote(this);
        this.screen.controller.active[this.lane.type.ordinal()] = false;
    }

    @Override
    public void onHit() {
        // The note is recycled before the base handler runs.
        recycle();
        super.onHit();
    }

    @Override
    public void placeOnLane(NoteLane lane, float lifetime) {
        super.placeOnLane(lane, lifetime);
    }

    @Override
    public void finish(boolean hit) {
        if (this.label != null) {
            this.label.remove();
        }
        // A hit hides the head and vibrates. A miss costs Config.multiplierPenalty only if finish
        // has not already run.
        if (hit) {
            this.hit = true;
            GameAssets.vibrate(Config.vibrationMillis);
            setVisible(false);
        } else if (!this.released) {
            this.screen.noteTrack.multiplier -= Config.multiplierPenalty;
        }
        // A linked parent loses its trail, and the link is cleared on both the parent and its
        // info.
        if (this.linked && hasLinkedParent(this)) {
            this.linkedParent.releaseTrail();
            this.linkedParent.setLinkedChild(null);
            this.linkedParent.info.setLinkedChild(null);
        }
        this.released = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.elapsed += delta;
        this.timeLeft += delta;
        // Offsets are set only for heights 1920, 1024 and 800; any other height leaves both at
        // zero.
        int noteSpriteOffset = 0;
        int trailWidth = 0;
        if (Config.screenHeight == 1920) {
            noteSpriteOffset = -140;
            trailWidth = 2048;
        } else if (Config.screenHeight == 1024) {
            noteSpriteOffset = -50;
            trailWidth = 1024;
        } else if (Config.screenHeight == 800) {
            noteSpriteOffset = -10;
            trailWidth = 1024;
        }
        // Until the tail is on the stage, the trail reaches the top of the screen; after that it
        // ends at the tail's y.
        if (this.tailAdded) {
            placeTail((int) getY(), (int) this.tail.getY(), trailWidth, noteSpriteOffset, Config.timeToArriveNote);
        } else {
            placeTail((int) getY(), Config.screenHeight, trailWidth, noteSpriteOffset, this.timeLeft + Config.timeToArriveNote);
        }
        // Once elapsed reaches the duration, the tail joins the stage, only once per use because
        // tailAdded guards it.
        if (!(this.elapsed < this.info.getDuration()) && !this.tailAdded) {
            this.tailAdded = true;
            this.screen.stage.addActor(this.tail);
            this.tail.setPosition(this.tail.getX(), this.tail.getY());
        }
        // hit stays true only while the lane is pressed. Once the lane is released it is cleared,
        // and only finish sets it again. While the lane is held, the power timer advances.
        if (!this.hit || !this.screen.controller.active[this.lane.type.ordinal()]) {
            this.hit = false;
        } else {
            this.screen.noteTrack.updatePowerTimer(delta);
        }
        // A released note that is no longer held, or is exiting, starts fading on the next
        // placeTail call.
        if (this.released && (!this.hit || this.exiting)) {
            this.fading = true;
        }
        // The trail is tinted once when a hold begins: orange in orange mode, otherwise by note
        // type. Other types keep their current colour.
        if (this.hit && !this.highlighted) {
            this.highlighted = true;
            if (this.screen.orangeMode) {
                this.image.setColor(1.0f, 0.5f, 0.1f, 1.0f);
            } else {
                switch (this.type) {
                    case RED:
                    case LARGERED:
                        this.image.setColor(1.0f, 0.1f, 0.1f, 1.0f);
                        break;
                    case GREEN:
                    case LARGEGREEN:
                        this.image.setColor(0.1f, 1.0f, 0.1f, 1.0f);
                        break;
                    case BLUE:
                    case LARGEBLUE:
                        this.image.setColor(0.1f, 0.5f, 1.0f, 1.0f);
                        break;
                    case ORANGE:
                        this.image.setColor(1.0f, 0.7f, 0.1f, 1.0f);
                        break;
                    case VIOLET:
                        this.image.setColor(0.5f, 0.5f, 1.0f, 1.0f);
                        break;
                    default:
                        break;
                }
            }
        }
        // The trail returns to white when the hold breaks, so the next press tints it again.
        if (!this.hit && this.highlighted) {
            this.highlighted = false;
            this.image.setColor(1, 1, 1, 1);
        }
        // The note ends after its duration plus arrival time unless the game is paused. With
        // duration 2.0 and timeToArriveNote 1.5 it is recycled once elapsed passes 3.5 seconds,
        // adding one to totalHits.
        if (!this.screen.noteTrack.pauseActive && this.elapsed > this.info.getDuration() + Config.timeToArriveNote) {
            this.tail.setVisible(false);
            this.screen.noteTrack.totalHits++;
            recycle();
        }
    }

    @Override
    public boolean remove() {
        // Frees the lane's hero before leaving the stage; recycle relies on this.
        this.screen.controller.releaseHero(this.lane.type.ordinal());
        return super.remove();
    }

    @Override
    public void reset() {
        // Restores per-use state for pool reuse, recomputing timeLeft from the difficulty just as
        // the constructor does.
        super.reset();
        this.elapsed = 0.0f;
        if (MyGame.getDifficultySetting().getDifficulty().equals(Config.enumDifficultySettings.HARD)) {
            this.timeLeft = Config.holdOffsetHard;
        } else if (MyGame.getDifficultySetting().getDifficulty().equals(Config.enumDifficultySettings.NORMAL)) {
            this.timeLeft = Config.holdOffsetNormal;
        } else {
            this.timeLeft = Config.holdOffsetEasy;
        }
        this.released = false;
        this.fading = false;
        setVisible(true);
        this.tailCreated = false;
        this.imageCreated = false;
        this.tailAdded = false;
        this.highlighted = false;
    }
}
