/*
 * Routes touches on one hero button to the game, using index to pick from the owner's parallel
 * arrays. touchDown hits the note track with that hero's circle unless the screen is paused.
 * touchUp ends any hold and hides the glow. Moving the pointer out hides the highlight and
 * releases the hero. Each override also calls its ClickListener super method so its pressed and
 * over tracking stays current.
 */
package com.gallenor.game;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Handles touches on a hero button and reports hits to the note track
 */
final class ButtonListener extends ClickListener {
    private final int index;
    private GameStage owner;

    ButtonListener(final GameStage owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
        owner.heroGlows[index].setVisible(true);
        // highlightedActor is shared by every hero listener, so it holds the glow that was entered
        // or pressed most recently, and exit and touchUp hide that one.
        owner.highlightedActor = owner.heroGlows[index];
    }

    @Override
    public final void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
        owner.highlightedActor.setVisible(false);
        owner.releaseHero(index);
        super.exit(event, x, y, pointer, fromActor);
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        Circle heroCircle = owner.hitCircles[index];

        if (!owner.screen.paused) {
            owner.screen.noteTrack.hitNoteWithCircle(heroCircle);

            owner.highlightedActor = owner.heroGlows[index];
        }
        
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        owner.screen.noteTrack.holding = false;

        // Remove indicator
        owner.heroGlows[index].setVisible(false);
        if (owner.highlightedActor != null) owner.highlightedActor.setVisible(false);
        super.touchUp(event, x, y, pointer, button);
    }
}
