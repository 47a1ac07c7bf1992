/*
 * Sends playback commands as in-process local broadcasts, one fixed action string per command;
 * only the playlist command carries data, under KEY_PLAYING_VIDEO_LIST. Receivers registered with
 * LocalBroadcastManager for the same action strings get them, and with no receiver registered the
 * command is simply dropped.
 */
package com.lannotra.data;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lannotra.entity.VideoPlaylist;

public class PlaybackBroadcaster {

    public static void sendPlayPlaylist(Context context, VideoPlaylist videoPlaylist) {
        Intent intent = new Intent("ACTION_CONTROLLER_PLAY_PLAYLIST");
        // The playlist travels as an intent extra, so VideoPlaylist must be Parcelable or
        // Serializable for this putExtra call to compile.
        intent.putExtra("KEY_PLAYING_VIDEO_LIST", videoPlaylist);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPlayBackground(Context context) {
        Intent intent = new Intent("ACTION_SERVICE_PLAY_BACKGROUND");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendNextVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_NEXT_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendPreviousVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_PREVIOUS_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendShuffleVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_SHUFFLE_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
