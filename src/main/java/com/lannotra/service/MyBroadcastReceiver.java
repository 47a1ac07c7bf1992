/*
 * Relays each received broadcast unchanged into the app's LocalBroadcastManager, where
 * LannoTraService's receiver listens; for the stop action it also clears every notification the
 * app has posted.
 */
package com.lannotra.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_STOP_SERVICE" :
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                break;
            // Any other action is forwarded as is, including actions that no local receiver
            // handles.
            default: LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
