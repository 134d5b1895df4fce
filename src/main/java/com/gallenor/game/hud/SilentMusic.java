/*
 * A do-nothing Music used as a placeholder, so holders never need a null check. Every query
 * returns zero or false, and every command is ignored. One shared instance is created on first
 * request.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.audio.Music;

public final class SilentMusic
  implements Music
{
  private static SilentMusic instance;
  
  private SilentMusic() {}
  
  public static SilentMusic getInstance()
  {
    if (instance == null) {
      instance = new SilentMusic();
    }
    return instance;
  }
  
  /**
   * There is nothing to release, so disposing the shared instance leaves it usable.
   */
  @Override
  public final void dispose() {}
  
  @Override
  public final float getPosition()
  {
    return 0.0F;
  }
  
  @Override
  public final void setPosition(float position) {}
  
  @Override
  public final float getVolume()
  {
    return 0.0F;
  }
  
  @Override
  public final boolean isLooping()
  {
    return false;
  }
  
  @Override
  public final boolean isPlaying()
  {
    // Returning false means MusicPlayer's stop and pause skip the placeholder entirely.
    return false;
  }
  
  @Override
  public final void pause() {}
  
  @Override
  public final void play() {}
  
  @Override
  public final void setLooping(boolean looping) {}
  
  @Override
  public final void setOnCompletionListener(Music.OnCompletionListener listener) {}
  
  @Override
  public final void setPan(float pan, float volume) {}
  
  @Override
  public final void setVolume(float volume) {}
  
  @Override
  public final void stop() {}
}
