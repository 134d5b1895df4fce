/*
 * Loads the classic and career song libraries, then the phone songs, then the player's total score
 * on a background thread, and logs when done.
 */
package com.gallenor;

import com.badlogic.gdx.Gdx;

final class SongLoaderThread extends Thread {
   private PlayerData player;

   SongLoaderThread(PlayerData player) {
      this.player = player;
   }

   @Override
   public final void run() {
      this.player.loadSongs();
      this.player.loadPhoneSongs();
      PlayerData.computeTotalScore(this.player);
      Gdx.app.log("TIME", "song data loaded!");
   }
}
