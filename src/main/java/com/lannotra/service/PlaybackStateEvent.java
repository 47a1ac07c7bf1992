/*
 * EventBus event that tells whether playback is running; the service posts true when the player
 * becomes ready.
 */
package com.lannotra.service;

public class PlaybackStateEvent {

  private boolean playing;

  public PlaybackStateEvent(boolean playing) {
    this.playing = playing;
  }

  public boolean getPlaying() {
    return playing;
  }

}
