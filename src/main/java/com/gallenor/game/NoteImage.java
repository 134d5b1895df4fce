/*
 * Base scene2d image for lane note markers. Each marker drifts by its velocity, fades near the
 * bottom of the screen and returns itself to a NotePools pool chosen by bonus and type. Subclasses
 * override activate to tint themselves when pressed, and reset restores a pooled instance to its
 * starting look.
 */
package com.gallenor.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.gallenor.Config;
import com.gallenor.game.pool.NotePools;
import com.gallenor.screens.GameScreen;

public class NoteImage extends Image implements Pool.Poolable {
    public boolean bonus;
    HoldNote parent;
    public Config.NOTES noteType;
    public boolean activated;
    GameScreen screen;
    public Vector2 velocity = new Vector2();

    /**
     * Starts invisible and squeezed to 5% width around its horizontal centre.
     */
    public NoteImage(GameScreen screen, Config.NOTES type, Sprite region) {
        super(region);
        this.noteType = Config.NOTES.RED;
        this.activated = false;
        this.screen = screen;
        this.noteType = type;
        getColor().a = 0.0f;
        setOriginX(getWidth() / 2.0f);
        setScaleX(0.05f);
    }

    public void activate() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Position advances by velocity per second.
        setX(getX() + this.velocity.x * delta);
        setY(getY() + this.velocity.y * delta);
        // Below y 172, alpha drops by delta and is clamped at zero, so an opaque marker becomes
        // invisible after about one second there.
        if (getY() < 172.0f) {
            getColor().a -= delta;
            if (getColor().a < 0.0f) {
                getColor().a = 0.0f;
            }
        }
        // Below y 90 the marker leaves the stage and returns to a pool chosen by bonus first, then
        // by type. Any other type goes back to no pool.
        if (getY() < 90.0f) {
            remove();
            if (this.bonus) {
                NotePools.freeFlag(this);
                return;
            }
            switch (this.noteType) {
                case RED:
                    NotePools.freeEffect(this);
                    return;
                case GREEN:
                    NotePools.freeMarker(this);
                    return;
                case BLUE:
                    NotePools.freeBurst(this);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void reset() {
        this.activated = false;
        setColor(1.0f, 1.0f, 1.0f, 1.0f);
        getColor().a = 0.0f;
        setScaleX(0.05f);
        setOriginX(getWidth() / 2.0f);
        this.parent = null;
        getActions().clear();
    }
}
