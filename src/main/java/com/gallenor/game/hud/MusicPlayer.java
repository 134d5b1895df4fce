/*
 * Holds the current Music, starting with the silent placeholder, and tells observers when playback
 * ends. Stopping and pausing both stop the music, dispose it and swap in the placeholder. They
 * differ only in the Boolean sent to observers: false for stop, true for pause.
 */
package com.gallenor.game.hud;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Disposable;

import java.util.Observable;

public final class MusicPlayer
  extends Observable
  implements Disposable
{
  private boolean started = false;
  private Music music = SilentMusic.getInstance();
  
  public final void stopMusic()
  {
    if (this.music.isPlaying())
    {
      this.music.stop();
      this.music.dispose();
      this.music = SilentMusic.getInstance();
      started = false;
      setChanged();
      notifyObservers(new Boolean(false));
    }
  }
  
  public final void pauseMusic()
  {
    if (this.music.isPlaying())
    {
      this.music.stop();
      this.music.dispose();
      this.music = SilentMusic.getInstance();
      started = false;
      setChanged();
      notifyObservers(new Boolean(true));
    }
  }
  
  public final boolean isEnabled()
  {
    return false;
  }
  
  @Override
  public final void dispose()
  {
    this.music.dispose();
  }
}
