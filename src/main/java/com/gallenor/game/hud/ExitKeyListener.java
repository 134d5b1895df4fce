package com.gallenor.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.MyGame;

/**
 * Routes input to a portrait's label on click, and hands it back to the current screen on exit
 * keys.
 */
final class ExitKeyListener
        extends SoundClickListener {
    private PortraitGroup menuOption;

    ExitKeyListener(PortraitGroup menuOption) {
        this.menuOption = menuOption;
    }

    @Override
    public final void clicked(InputEvent arg0, float arg1, float arg2) {
        super.clicked(arg0, arg1, arg2);
        // Input goes to the portrait's stage, and the label takes focus so typing reaches it. The
        // portrait must be on a stage.
        Gdx.input.setInputProcessor(this.menuOption.getStage());
        this.menuOption.getStage().setKeyboardFocus(this.menuOption.label);
        this.menuOption.highlighted = false;
        this.menuOption.highlight.setVisible(this.menuOption.highlighted);
    }

    @Override
    public final boolean keyDown(InputEvent arg0, int arg1) {
        // Enter, Back or Escape leaves the text field
        if (arg1 == 66 || arg1 == 4 || arg1 == 131) {
            this.menuOption.label.getAnimation().setActive(false);
            Gdx.input.setInputProcessor(MyGame.instance.refToScreenActual);
            return true;
        }
        // Other keys fall through to the base listener.
        return super.keyDown(arg0, arg1);
    }
}
