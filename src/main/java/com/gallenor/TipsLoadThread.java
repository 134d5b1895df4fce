/*
 * Builds the shared tips loader and runs its load on a separate thread.
 */
package com.gallenor;

import com.gallenor.game.data.TipsDataLoader;

final class TipsLoadThread extends Thread {
    TipsLoadThread(GameAssets gameAssets) {
    }

    final public void run() {
        super.run();
        GameAssets.tipsLoader = new TipsDataLoader();
        GameAssets.tipsLoader.load();
    }
}
