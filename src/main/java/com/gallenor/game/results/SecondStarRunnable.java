/*
 * Second step of the result screen's star chain. Only when at least two stars were earned, the
 * second star grows from 0 to 110% over 0.2 s, fires its burst, then settles to full size over 0.1
 * s.
 */
package com.gallenor.game.results;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class SecondStarRunnable implements Runnable {

    final ResultScreen resultScreen;

    SecondStarRunnable(ResultScreen resultScreen) {
        this.resultScreen = resultScreen;
    }

    @Override
    public void run() {
        if (resultScreen.starCount > 1) {
            resultScreen.starImages[1].addAction(Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.2f),
                    Actions.run(new SecondStarEffectRunnable(this)),
                    Actions.scaleTo(1f, 1f, 0.1f)));
        }

    }

}
