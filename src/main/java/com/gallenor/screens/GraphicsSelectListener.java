/*
 * Maps the selector's index to Config.GraphicsQuality by position, so index 2 becomes the third
 * constant, keeps it in Config.graphicsQuality and stores its ordinal as the GRAPHICS setting.
 */
package com.gallenor.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.game.hud.SoundClickListener;

final class GraphicsSelectListener extends SoundClickListener {
    private SettingsScreen screen;

    GraphicsSelectListener(SettingsScreen settingsScreen) {
        screen = settingsScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        Config.graphicsQuality = Config.GraphicsQuality.values()[screen.graphicsSelector.getSelectedIndex()];
        Config.setIntSetting(Config.IntSetting.GRAPHICS, Config.graphicsQuality.ordinal());
    }
}
