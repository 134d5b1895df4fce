/*
 * Takes the map screen's popup and arrow image off the stage root and then nulls both fields;
 * after it runs, the fade runnables need the arrow set again.
 */
package com.gallenor.screens;

final class RemoveActorsRunnable implements Runnable {
    private Map mapScreen;

    RemoveActorsRunnable(Map mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public final void run() {
        // Removes both actors first, then clears the map's references.
        this.mapScreen.stage.getRoot().removeActor(this.mapScreen.popUp);
        this.mapScreen.stage.getRoot().removeActor(this.mapScreen.arrowImage);
        this.mapScreen.popUp = null;
        this.mapScreen.arrowImage = null;
    }
}
