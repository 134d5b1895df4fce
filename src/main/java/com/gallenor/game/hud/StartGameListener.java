/*
 * Starts a career-mode game for the popup's song when the play button is clicked. It writes the
 * chosen song, mode, level code and difficulty into shared settings before moving on.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.gallenor.Config;
import com.gallenor.DifficultyConfiguration;
import com.gallenor.MyGame;
import com.gallenor.screens.Map;

final class StartGameListener extends SoundClickListener
{
  private MapDetailTable owner;
  private final String levelName;
  private final Map map;
  
  /**
   * MapDetailTable passes its song id as levelName, so that id becomes Config.selectedLevelCode.
   */
  StartGameListener(MapDetailTable owner, String levelName, Map map)
  {
    super();
    this.levelName = levelName;
    this.owner = owner;
    this.map = map;
  }
  
  @Override
  public final void clicked(InputEvent event, float x, float y)
  {
    super.clicked(event, x, y);
    Config.actualSong = Config.preferenceStore.findSong(this.owner.songId);
    // The song found by id is then given the shared game-song marker.
    Config.actualSong.id = Config.SONGS.GAMESONG;
    Config.preferenceStore.setMode(Config.GAMEMODE.CAREER);
    Config.selectedLevelCode = this.levelName;
    MyGame.setDifficulty(new DifficultyConfiguration(this.owner.difficulty));
    this.map.clearSelection();
    // This comes last so the next screen sees every setting written above.
    MyGame.instance.NextScreen();
  }
}
