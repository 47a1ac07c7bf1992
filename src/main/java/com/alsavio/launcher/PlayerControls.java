/*
 * Each control call maps onto ExoPlayer's play-when-ready flag, its position and its buffered
 * percentage, which is how a MediaController drives the player through this interface.
 */
package com.alsavio.launcher;

import android.widget.MediaController;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * A MediaPlayerControl implementation allowing the player to be wrapped by
 * a MediaController.
 */
public class PlayerControls implements MediaController.MediaPlayerControl {

  private final ExoPlayer player;
  
  public PlayerControls(ExoPlayer player) {
    this.player = player;
  }

  @Override
  public boolean canPause() {
    // Pause and both seek directions are reported as always allowed.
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

  @Override
  public int getAudioSessionId() {
    // Any caller that asks for the audio session id gets an UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  @Override
  public int getBufferPercentage() {
    return player.getBufferedPercentage();
  }

  @Override
  public int getCurrentPosition() {
    // ExoPlayer's long millisecond value is narrowed to int as the interface requires, so values
    // above Integer.MAX_VALUE milliseconds wrap.
    return (int) player.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return (int) player.getDuration();
  }

  @Override
  public boolean isPlaying() {
    // Reports the play-when-ready flag, so this is true even while the player is still buffering.
    return player.getPlayWhenReady();
  }

  @Override
  public void start() {
    player.setPlayWhenReady(true);
  }

  @Override
  public void pause() {
    player.setPlayWhenReady(false);
  }

  @Override
  public void seekTo(int i) {
    player.seekTo(i);
  }
  
}
