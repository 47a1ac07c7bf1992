package com.alsavio.launcher;

import android.widget.MediaController;

import com.google.android.exoplayer2.f_2;

/**
 * A MediaPlayerControl implementation allowing the player to be wrapped by
 * a MediaController.
 */
public class PlayerControls implements MediaController.MediaPlayerControl {

  private final f_2 player;
  
  public PlayerControls(f_2 player) {
    this.player = player;
  }

  /**
   * Pausing and seeking in both directions are always reported as allowed.
   */
  @Override
  public boolean canPause() {
    return true;
  }

  @Override
  public boolean canSeekBackward() {
    return true;
  }

  @Override
  public boolean canSeekForward() {
    return true;
  }

  /**
   * Always throws, so no caller can get an audio session id from this wrapper.
   */
  @Override
  public int getAudioSessionId() {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getBufferPercentage() {
    return player.i();
  }

  /**
   * The cast keeps only the low 32 bits, so any value above Integer.MAX_VALUE (2147483647) comes
   * out wrong, often negative.
   */
  @Override
  public int getCurrentPosition() {
    return (int) player.g();
  }

  /**
   * Narrowed to int the same way as getCurrentPosition.
   */
  @Override
  public int getDuration() {
    return (int) player.f();
  }

  @Override
  public boolean isPlaying() {
    return player.b();
  }

  @Override
  public void start() {
    player.a(true);
  }

  @Override
  public void pause() {
    player.a(false);
  }

  @Override
  public void seekTo(int i) {
    player.a(i);
  }
  
}
