/*
 * Builds the notification channel manager from the context, a PreferenceHelper and the system
 * NotificationManager.
 */
package com.garnenex.notification.channel;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.garnenex.common.helper.PreferenceHelper;

/**
 * Creates the channel manager (Android O and up).
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ChannelNotificationFactory {
    private ChannelNotificationFactory() {
    }

    public static ChannelNotificationBase create(Context context) {
        // @TargetApi only silences lint and adds no runtime check, so the caller decides whether
        // the device is at Android O.
        return new NotificationChannelManager(context, new PreferenceHelper(context),
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
