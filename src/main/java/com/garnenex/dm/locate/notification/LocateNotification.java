/*
 * Sets up the tray notification for locating a lost device. It cannot be swiped away and is posted
 * under the fixed ID 16000 on the protection channel.
 */
package com.garnenex.dm.locate.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.garnenex.notification.NotificationConfigurator;
import com.tmobile.helpdesk.android.R;

public final class LocateNotification implements NotificationConfigurator {

    public static final int ID = 16000;

    @Override
    public final void build(Context context, NotificationCompat.Builder builder) {
        builder.setSmallIcon(R.drawable.ic_tray);
        // Turning auto-cancel off and setting it ongoing keeps the notification in the tray when
        // it is tapped or swiped. It stays until code cancels it by its ID.
        builder.setAutoCancel(false);
        builder.setOngoing(true);

        builder.setContentTitle(context.getString(R.string.lost_device_locate));
        builder.setContentText(context.getString(R.string.lost_device_remote_connection));

        // The highest priority for devices without channels.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
    }

    @Override
    public final String getChannel() {
        return "protection";
    }

    @Override
    public final int getId() {
        return ID;
    }
}
