/*
 * A pooled image for one falling note: placeOnLane sets its start point and velocity, and act
 * moves and scales it each frame, queues MissAction on a miss and calls finish once it drops below
 * the screen. finish applies score effects and hides the note, returning it to NotePools unless it
 * still waits on a linked child, whose own finish releases it. Linked notes lay a trail of pooled
 * dot images toward their child, following the pointer through updateDrag or aiming near the lane
 * origin while the child exists only in info. reset restores defaults for reuse.
 */
package com.gallenor.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.gallenor.Config;
import com.gallenor.GameAssets;
import com.gallenor.engine.ScaleUtil;
import com.gallenor.game.info.NoteInfo;
import com.gallenor.game.pool.NotePools;
import com.gallenor.screens.GameScreen;

/**
 * A note that travels down its lane towards the hit line.
 * Linked notes are joined to their child note by a trail of pooled images.
 */
public class Note extends Image implements Pool.Poolable {

    /**
     * True for the four star-like types PICK, STAR, STARGOLD and STARVIOLET; any other type
     * returns false.
     */
    public static boolean isStarType(final Note note) {
        Config.NOTES type = note.type;
        return type == Config.NOTES.PICK || type == Config.NOTES.STAR || type == Config.NOTES.STARGOLD
                || type == Config.NOTES.STARVIOLET;
    }

    /**
     * Both link checks require the linked flag as well as the reference, so a note with linked
     * false reports no child or parent even when the field is set.
     */
    public static boolean hasLinkedChild(final Note note) {
        return note.linked && note.linkedChild != null;
    }

    public static boolean hasLinkedParent(final Note note) {
        return note.linked && note.linkedParent != null;
    }

    /**
     * hit is set by finish(true), and together with exiting and linked it suppresses miss
     * detection in act.
     */
    public boolean hit;
    public boolean consumed;
    public boolean enabled = true;
    public boolean linked;
    public Label label;
    public Note linkedChild;
    public Note linkedParent;
    public Config.enumNoteSpecial special;

    public NoteInfo info = new NoteInfo();
    public NoteLane lane;
    GameScreen screen;

    public Vector2 velocity;
    /**
     * exiting marks that the miss animation was queued, so act queues it only once; moving is
     * false while that animation plays, and MissAction sets it back.
     */
    boolean exiting;
    boolean moving = true;
    /**
     * A single circle is reused: getHitCircle overwrites and returns it, so a caller that keeps
     * the reference sees it change on the next call.
     */
    private Circle hitBounds = new Circle();
    private boolean passedTimingLine;
    /**
     * layoutTrail creates this list lazily and releaseTrail sets it back to null, so pruneTrail
     * must not run while it is null.
     */
    private Array<PoolableNoteImage> trailParticles;
    public Config.NOTES type;

    public Note(final Sprite sprite, GameScreen screen) {
        super(sprite);

        this.screen = screen;

        velocity = new Vector2();
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Notes start almost invisibly small, and act grows their scale as they descend.
        setScale(.01f);
        setTouchable(Touchable.disabled);

        hit = false;
        passedTimingLine = false;
    }

    /**
     * Implements the drawing of a trail between linked notes via repeatable images
     */
    private void layoutTrail(float startX, float startY, float endX, float endY, Sprite original) {
        if (trailParticles == null) trailParticles = new Array<PoolableNoteImage>();

        // Both distances are absolute, so the trail always steps upward in y from the start point,
        // and direction supplies only the sign of x.
        float noteDiffX = Math.abs(endX - startX);
        float noteDiffY = Math.abs(endY - startY);
        float spriteResInX = original.getWidth();
        float spriteResInY = original.getWidth();
        float spacingX = spriteResInX * .6f;
        float spacingY = spriteResInY * .6f;
        float steps = 0;
        float pxDistance = (float) Math.sqrt(noteDiffX * noteDiffX
                + noteDiffY * noteDiffY);
        float normalizedX = noteDiffX / pxDistance;
        float normalizedY = noteDiffY / pxDistance;

        // right = 1
        // left = -1
        int direction = startX > endX ? -1 : 1;

        // The count is the larger per-axis step count plus half the hit radius. For example, a
        // 20-wide sprite gives 12 px spacing, so dx 120, dy 0 and radius 40 give 10 + 20 = 30.
        float particleCount = Math.max(noteDiffX
                / spacingX + getHitCircle().radius / 2, noteDiffY
                / spacingY + getHitCircle().radius / 2);
        // The loop counts down from the rounded count minus the current size to zero inclusive.
        // With none existing and a count of 30 it obtains 31 particles, and it obtains none once
        // enough exist.
        for (int i = Math.round(particleCount) - trailParticles.size; i >= 0; i--) {
            PoolableNoteImage trail_particle = NotePools.obtainNote(info);
            trail_particle.noteType = type;
            trail_particle.setOrigin(original.getWidth() / 2,
                    original.getWidth() / 2);
            trail_particle.setVisible(true);
            trail_particle.addToStage(screen.stage);

            trailParticles.add(trail_particle);
        }

        // The loop walks from the last particle, so the newest ones are placed nearest the start;
        // step k sits k spacings from the start along the unit direction.
        for (int i = trailParticles.size - 1; i >= 0; i--) {
            PoolableNoteImage image = trailParticles.get(i);

            steps += 1;
            float offsetY = steps * spacingY * normalizedY;
            float x = steps * spacingX * normalizedX * direction
                    + startX + 0;
            float y = offsetY + startY + 0;

            image.setPosition(x, y);
            // Each particle stays one z-index below the note so the note draws over its trail.
            if (getZIndex() > 0) image.setZIndex(getZIndex() - 1);

            // Hide particles that pass the end point or drop below the lane
            boolean noteTopOffScreen = (y + original.getHeight() / 2) > (Config.noteRadius / 2
                    + endY);

            boolean noteRightOffScreen = (x + original.getWidth() / 2) > (Config.noteRadius / 2
                    + endX);
            boolean noteLeftOffScreen = (x + original.getWidth() / 2) < (Config.noteRadius / 2
                    + endX);
            boolean noteBottomOffScreen = y < lane.position.y;
            boolean exceedX;
            if (direction > 0) exceedX = noteRightOffScreen;
            else exceedX = noteLeftOffScreen;

            // Particles past the end point or below the lane's hit position are hidden here and
            // then freed by pruneTrail(false). The list therefore shrinks to the visible run and
            // is refilled on the next call.
            if (noteTopOffScreen || noteBottomOffScreen || exceedX)
                image.setVisible(false);
            else
                image.setVisible(true);
        }

        pruneTrail(false);
    }

    /**
     * Returns the circle centre minus half the radius, which serves as the x anchor for trail
     * ends.
     */
    private float getLeftEdge() {
        Circle circle = getHitCircle();
        return circle.x - circle.radius / 2f;
    }

    /**
     * ON MISS
     */
    void onMiss() {
        setTouchable(Touchable.disabled);
        enabled = false;

        // Reset the combo
        if (isVisible()) {
            // Combo and altVolume are reset only for a visible note; a hidden linked parent leaves
            // them untouched.
            screen.noteTrack.combo = 0;
            screen.noteTrack.altVolume = false;
        }
    }

    private void recycle() {
        // Removal compares by identity, so only this instance leaves activeNotes before it goes
        // back to the pool.
        screen.noteTrack.activeNotes.removeValue(this, true);
        NotePools.freeTapNote(this);
    }

    public void onHit() {
    }

    /**
     * PLACE ON LANE
     */
    public void placeOnLane(NoteLane lane, float cutoffTime) {
        // fraction = cutoffTime / noteTravelTime. A value of 1 puts the note at the lane origin and 0
        // puts it on the hit line; travel 2 s with cutoff 1 s places it halfway.
        this.lane = lane;
        // Place the note along the lane in proportion to its remaining travel time
        float fraction = cutoffTime / Config.timeToArriveNote;

        float offsetX = fraction * (lane.origin.x - lane.position.x);
        float offsetY = fraction * (lane.origin.y - lane.position.y);
        setX((lane.position.x + offsetX) - getWidth() / 2);
        setY((lane.position.y + offsetY) - getHeight() / 2);
        setVisible(true);

        // The velocity covers the remaining offset in exactly cutoffTime seconds, so the note's
        // centre reaches lane.position when that time runs out; an offset of -300 px over 1.5 s
        // gives -200 px/s.
        velocity.x = ((lane.position.x - getWidth() / 2 - getX()) / cutoffTime);
        velocity.y = ((lane.position.y - getHeight() / 2 - getY()) / cutoffTime);
    }

    // Copies the note's type and link state from its info
    public final void setInfo(NoteInfo info) {
        this.info = info;
        special = this.info.getSpecial();
        type = this.info.getType();
        linked = info.isLinked();

        // The id label is created once and reused across pool cycles; each call sets its text and
        // adds it to the stage again.
        if (Config.showNoteIds) {
            if (label == null) {
                label = new Label("", GameAssets.outlineLabelStyle);
            }

            label.setText("" + this.info.getId());
            label.setZIndex(10);
            this.screen.stage.addActor(label);
        }
    }

    public final void setLinkedChild(Note linkedNote) {
        linkedChild = linkedNote;

        // With a child, hidden particles are freed and the trail is redrawn toward the child at
        // once. Passing null only clears the field; releaseTrail frees the trail separately.
        if (linkedChild != null) {
            if (trailParticles != null) pruneTrail(false);
            updateDrag();
        }
    }

    /**
     * FINISH
     */
    public void finish(boolean wasHit) {
        // Remove the id label
        if (label != null) label.remove();

        // A hit vibrates and sets hit. A miss takes Config.multiplierPenalty off the multiplier,
        // and a missed linked child takes it off a second time.
        if (wasHit) {
            GameAssets.vibrate(Config.vibrationMillis);
            hit = true;
        }
        else {
            // Subtle miss deduction for multiplier
            screen.noteTrack.multiplier -= Config.multiplierPenalty;
        }

        if (linked) {
            // For a child note, the parent's trail is freed and the link is cleared on both sides,
            // in the Note fields and in NoteInfo, before the bonus is scored or reset.
            if (hasLinkedParent(this)) {
                linkedParent.releaseTrail();

                linkedParent.setLinkedChild(null);
                linkedParent.info.setLinkedChild(null);
                info.setLinkedParent(null);
                // A parent that finished while this child was pending was only hidden; it leaves
                // now. A hold note recycles itself.
                if (!linkedParent.isVisible() && !(linkedParent instanceof HoldNote)) {
                    linkedParent.remove();
                    linkedParent.recycle();
                }
                linkedParent = null;

                if (wasHit) screen.noteTrack.addBonusToScore();
                else {
                    screen.noteTrack.resetBonus();

                    // Additional deduction for bonus miss
                    screen.noteTrack.multiplier -= Config.multiplierPenalty;
                }
            }

            // A parent whose child is still pending is only hidden, not removed or recycled, so
            // act keeps laying its trail; the child's finish recycles it.
            if (hasLinkedChild(this)) {
                setVisible(false);
            } else {
                // When only the info still names a child, that link is cleared and any trail is
                // freed before the note leaves.
                if (info.getLinkedChild() != null) {
                    info.setLinkedChild(null);
                    releaseTrail();
                }

                setVisible(false);
                remove();
                recycle();
            }
        }
        else {
            // Unlinked notes are hidden, leave the stage and return to the pool at once.
            setVisible(false);
            remove();
            recycle();
        }
    }

    /**
     * Runs once per frame. It handles miss detection, movement and scaling, the trail toward a
     * linked child, the hold bonus, the id label and the below-screen finish, in that order.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // Detect a miss
        if (getY() < lane.position.y - getHeight() * .4f && !exiting && !hit
                && !linked) {

            // Play the miss animation, then run the miss handling
            exiting = true;
            // A miss triggers once the note's bottom is 40% of its height below the hit position.
            // Linked notes are skipped here and caught by the below-screen check instead. Stopping
            // movement holds the note in place during the scale pulse until MissAction restarts
            // it.
            moving = false;
            addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, .1f),
                    Actions.scaleTo(1f, 1f, .05f),
                    Actions.run(new MissAction(this))));
        }

        if (moving) {
            // A slowed song is already in delta: GameScreen.render halves it during a slowdown.
            float speed = 1.0f;

            setX(getX() + velocity.x * delta * speed);
            setY(speed * (velocity.y * delta) + getY());
            // Scale grows linearly as the note falls, as 1.2 × (H − y) / H. With H = 1080, a note
            // at y 540 is 0.6 and one at y 0 is 1.2.
            setScale(1.2f / Config.screenHeight * (Config.screenHeight - getY()));
        }

        Sprite trailSprite = null;
        // A child that is on screen and not yet hit gets a live trail through updateDrag. If the
        // child exists only in info, the trail aims at a fixed point near the lane origin instead.
        if (hasLinkedChild(this) && !linkedChild.hit && linkedChild.isVisible()) {
            updateDrag();
        }else if(linked && info.getLinkedChild() != null){

            // Distances for trail placement
            trailSprite = GameAssets.noteConnectDotSprites[info.getStringType().ordinal()];

            NoteInfo linked_note = info.getLinkedChild();
            Circle circle = getHitCircle();
            float x1 = getLeftEdge();
            // The start y sits (r − 15)/2 + 15 above the circle's y, which is 32.5 above for
            // radius 50; the end y works out to lane.origin.y + 7.5.
            float y1 = (circle.radius - 15)/2 + circle.y + 15;
            Config.NOTES noteType = linked_note.getStringType();
            float y2 =  lane.origin.y-7.5f+15;
            float x2;
            // The end x is the note's own left edge when the child shares its lane. Otherwise it
            // is a per-colour screen position, pushed r/2 + 1.5 further left when it lies left of
            // the start, or r/2 + 13.5 further right otherwise.
            if (lane.type == noteType){
                x2 = getLeftEdge();
            }
            else{
                switch (noteType){
                    case RED:
                        x2 = Config.screenWidth * .47f;
                        break;
                    case GREEN:
                        x2 = ScaleUtil.toScreenWidth(942f);
                        break;
                    case VIOLET:
                    case BLUE:
                        x2 = Config.screenWidth * .52f;
                        break;
                    default:
                        x2 = 0;
                        break;
                }
                if (x2 < x1){
                    x2 = x2 - ((getHitCircle().radius/2 + 7.5f -6));
                }
                else{
                    x2 = getHitCircle().radius/2 + 7.5f +6 + x2;
                }
            }

            layoutTrail(x1, y1, x2, y2, trailSprite);
        }

        // Keep increasing the bonus while the player holds
        if (hasLinkedChild(this) && hit && screen.noteTrack.holding) {
            // Only a hit parent that still has its child counts, and ButtonListener.touchUp clears
            // holding.
            screen.noteTrack.updateBonusTimer(delta);
        }

        // Keep the id label above the note
        if (label != null) label.setPosition(getX() + getWidth() / 2 - label.getWidth() / 2 - 15f, getY() + getHeight() + 25f);

        // Kill the id label early
        if (!passedTimingLine) {
            // The check runs until the note's centre first reaches the hit position; after that
            // the flag stops it and the label stays removed.
            if (getY() + getHeight() / 2 <= lane.position.y) {
                passedTimingLine = true;
                if (label != null) label.remove();
            }
        }

        // Note has fallen below the screen
        if (getY() + getHeight() < 0) {
            // Only visible notes finish here, so a hidden parent waiting on its child is not
            // finished twice. Linked notes call onMiss first because the miss animation path never
            // covers them.
            if (isVisible()) {
                if (linked) {
                    onMiss();
                }

                finish(false);
            }
        }
    }

    /**
     * Requires a non-null linkedChild, which every caller checks first. The pointer offset is 5 px
     * on desktop and 25 px elsewhere.
     */
    public final void updateDrag() {

        Circle childCircle = linkedChild.getHitCircle();
        Circle circle = getHitCircle();

        Sprite original = GameAssets.noteConnectDotSprites[type.ordinal()];
        float finger_offset;
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            finger_offset = 5f;
        } else {
            finger_offset = 25f;
        }

        // Gdx.input y counts down from the top, so it is flipped against Config.screenHeight. On
        // Android the note is placed above the pointer by its height plus the offset; on other
        // platforms it goes below.
        float x = Gdx.input.getX() - finger_offset;
        float y;
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            y = finger_offset + (Config.screenHeight - Gdx.input.getY() + getHeight());
        } else {
            y = (Config.screenHeight - Gdx.input.getY() - getHeight()) - finger_offset;
        }
        boolean touched = Gdx.input.isTouched();

        // Drag logic
        if (hit) {
            // A hit note follows the pointer only while the point lies under lane.position.y + 15
            // and above 0; outside that band it stays where it was last.
            if (y < (lane.position.y + 15) && y > 0) {
                setX(x);
                setY(y);
            }
        }

        float x1;
        float y1;

        // The trail starts at the pointer while a hit note is touched, and otherwise at the note's
        // left edge. It ends at the child's left edge, using the same y offset that act uses.
        if (hit && touched) {
            x1 = x;
        } else {
            x1 = getLeftEdge();
        }

        if (hit && touched) {
            y1 = y;
        } else {
            y1 = circle.y + (circle.radius - 15) / 2 + 15;
        }

        float x2 = childCircle.x - childCircle.radius / 2;
        float y2 = childCircle.y + (childCircle.radius - 15) / 2
                + 15;

        layoutTrail(x1, y1, x2, y2, original);
    }

    public final void setLinkedParent(Note parent) {
        linkedParent = parent;
    }

    /**
     * freeAll true frees every particle; false frees only hidden ones. trailParticles must be
     * non-null. Walking backward keeps removeIndex from skipping entries.
     */
    public final void pruneTrail(boolean freeAll) {
        for (int i = trailParticles.size - 1; i >= 0; i--) {
            PoolableNoteImage img = trailParticles.get(i);
            if (!img.isVisible() || freeAll) {
                img.remove();
                NotePools.freeNote(img.noteType, img);
                trailParticles.removeIndex(i);
            }
        }
    }

    /**
     * Frees every particle under this note's type and drops the list, so the next layoutTrail
     * starts a new one.
     */
    public final void releaseTrail() {
        if (trailParticles != null) {
            while (trailParticles.size > 0) {
                PoolableNoteImage particle = trailParticles.pop();
                particle.remove();
                NotePools.freeNote(type, particle);
            }
            trailParticles.clear();
            trailParticles = null;
        }
    }

    /**
     * The circle is centred horizontally on the note with its y at the note's bottom; linked notes
     * get 15 more radius.
     */
    public final Circle getHitCircle() {
        float r = Config.noteRadius;
        if (linked) r += 15;
        hitBounds.set(getX() + getWidth() / 2, getY(), r);
        return hitBounds;
    }

    /**
     * Restores spawn defaults for reuse from the pool. Clearing actions drops any queued miss
     * sequence so it cannot run on the reused note, and an info of type STAR adds a power-up here.
     */
    @Override
    public void reset() {
        enabled = true;
        setVisible(true);
        linkedParent = null;
        linkedChild = null;
        info.setLinkTo(0);
        setTouchable(Touchable.disabled);
        exiting = false;
        moving = true;
        setScale(.01f);
        getColor().a = 1;
        linked = false;
        hit = false;
        passedTimingLine = false;

        if (info.getType() == Config.NOTES.STAR) {

            screen.noteTrack.incrementPowerUps();
        }

        getActions().clear();
        if (label != null) label.setVisible(true);
    }
}
