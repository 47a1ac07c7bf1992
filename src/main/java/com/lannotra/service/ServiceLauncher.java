/*
 * Static helpers that start LannoTraService with a playlist, or ask it to stop through a local
 * broadcast.
 */
package com.lannotra.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lannotra.entity.VideoPlaylist;

public class ServiceLauncher {

  /**
   * The extras and the action match what onStartCommand reads, where currentTime becomes the start
   * offset for the first video.
   */
  public static void startPlaylist(Context context, VideoPlaylist videoPlaylist, int currentTime) {
    Intent i = new Intent(context, LannoTraService.class);
    i.putExtra("KEY_PLAYING_VIDEO_LIST", videoPlaylist);
    i.putExtra("KEY_CURRENT_TIME", currentTime);
    i.setAction("ACTION_SERVICE_PLAY_PLAYLIST");
    context.startService(i);
  }

  public static void stopService(Context context) {
    // Sent with the action that LannoTraService's receiver handles by calling stopSelf.
    Intent i = new Intent("ACTION_STOP_SERVICE");
    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
  }
}
