/*
 * Last step of the result screen's star chain: starts the menu music looping at half volume,
 * unless it is already playing or sound is off.
 */
package com.gallenor.game.results;

import com.gallenor.Config;
import com.gallenor.GameAssets;

class ResultMusicRunnable implements Runnable {

    ResultMusicRunnable(ResultScreen resultScreen) {
    }

    @Override
    public void run() {
        if (!GameAssets.menuMusic.isPlaying() && Config.preferenceStore.isSoundEnabled()) {
            GameAssets.playMusic(GameAssets.menuMusic, 0.5f, true);
        }
    }

}
