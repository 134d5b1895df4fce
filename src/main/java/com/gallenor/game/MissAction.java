/*
 * Handles a note's miss once its pulse animation ends. It disables the note and, if the note is
 * visible, resets the combo through onMiss, then floats a "Miss!" label up two label heights over
 * 1.5 s while it fades, after which the label is removed. Setting moving back to true resumes the
 * fall, so the note leaves the screen and act finishes it.
 */
package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.gallenor.GameAssets;

/**
 * Runnable action to handle misses and fading labels and targets.
 */
final class MissAction implements Runnable {
    private Note note;

    MissAction(Note note) {
        this.note = note;
    }

    @Override
    public final void run() {
        note.setTouchable(Touchable.disabled);
        note.enabled = false;

        // Add temporary miss label
        if (note.isVisible()) {
            note.onMiss();

            Label miss = new Label("Miss!", GameAssets.outlineLabelStyle);
            miss.setPosition(note.lane.position.x - miss.getWidth() / 2,
                    note.lane.position.y + note.getHeight() / 2);
            miss.addAction(Actions
                    .sequence(Actions
                            .parallel(
                                    Actions.fadeOut(1.5f),
                                    Actions.moveTo(miss.getX(), miss.getY()
                                            + miss.getHeight() * 2, 1.5f)),
                            Actions.run(new RemoveLabelAction(this, miss))));
            note.screen.stage.addActor(miss);
        }

        note.moving = true;
    }
}
