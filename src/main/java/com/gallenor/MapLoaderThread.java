/*
 * Loads the map levels and saved location states for the given PlayerData on a background thread,
 * then logs that the load finished.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;

final class MapLoaderThread extends Thread {
   private PlayerData player;

   MapLoaderThread(PlayerData player) {
      this.player = player;
   }

   @Override
   public final void run() {
      this.player.loadMapData();
      Gdx.app.log("TIME", "map settings loaded");
   }
}
