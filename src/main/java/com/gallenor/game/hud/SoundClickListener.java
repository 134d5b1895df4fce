/*
 * Base click listener that runs the normal ClickListener handling, then plays the button sound at
 * the configured volume; subclasses call super.clicked to keep the sound.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.gallenor.Config;
import com.gallenor.GameAssets;

public class SoundClickListener
        extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        GameAssets.playSound(GameAssets.button2Sound, Config.buttonSoundVolume);
    }
}
