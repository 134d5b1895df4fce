/*
 * Third step of the result screen's star chain. Only when all three stars were earned, the third
 * star grows from 0 to 110% over 0.2 s, fires its burst, then settles to full size over 0.1 s.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class ThirdStarRunnable implements Runnable {

    final ResultScreen resultScreen;

    ThirdStarRunnable(ResultScreen resultScreen) {
        this.resultScreen = resultScreen;
    }

    @Override
    public void run() {
        if (resultScreen.starCount > 2) {
            resultScreen.starImages[2].addAction(Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.2f),
                    Actions.run(new ThirdStarEffectRunnable(this)),
                    Actions.scaleTo(1f, 1f, 0.1f)));
        }

    }

}
