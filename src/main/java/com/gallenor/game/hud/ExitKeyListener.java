/*
 * Listener on a portrait's name field. A click focuses the field on the portrait's stage and
 * clears the portrait's highlight. A leave key stops the field's animation and hands input back to
 * the game's current screen.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;

final class ExitKeyListener
        extends SoundClickListener {
    private PortraitGroup portrait;

    ExitKeyListener(PortraitGroup portrait) {
        this.portrait = portrait;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Routes input to the portrait's stage and gives its label keyboard focus, so the text
        // field's key handlers receive typing.
        Gdx.input.setInputProcessor(this.portrait.getStage());
        this.portrait.getStage().setKeyboardFocus(this.portrait.label);
        this.portrait.highlighted = false;
        this.portrait.highlight.setVisible(this.portrait.highlighted);
    }

    @Override
    public final boolean keyDown(InputEvent event, int keycode) {
        // Enter, Back or Escape leaves the text field
        if (keycode == Input.Keys.ENTER || keycode == Input.Keys.BACK || keycode == 131) {
            this.portrait.label.getAnimation().setActive(false);
            Gdx.input.setInputProcessor(MyGame.instance.refToScreenActual);
            // Returning true consumes the key, so the base listener never sees it.
            return true;
        }
        return super.keyDown(event, keycode);
    }
}
