package com.gallenor.game;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Removes the miss label once its fade-out is done
 */
final class RemoveLabelAction implements Runnable {
    private final Label miss;

    RemoveLabelAction(MissAction missAction, Label miss) {
        this.miss = miss;
    }

    @Override
    public final void run() {
        // Runs after the 1.5 s fade and rise, detaching the label from the stage.
        miss.remove();
    }
}
