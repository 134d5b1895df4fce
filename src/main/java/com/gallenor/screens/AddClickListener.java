/*
 * Opens the platform file picker when the add button is clicked, after the inherited click
 * handling, by calling the owning screen's chooseFile.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.game.hud.SoundClickListener;

final class AddClickListener extends SoundClickListener {
    private LocalMusicScreen owner;

    AddClickListener(LocalMusicScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        owner.chooseFile();
    }
}
