/*
 * Fills a NotificationCompat.Builder with the shared look of the foreground-service notification:
 * the app name as title, a message with the app name filled in, the tray icon, auto-cancel, and an
 * expanded big-text style. Because configure is final, subclasses inherit this setup and cannot
 * change it.
 */
package com.garnenex.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.tmobile.helpdesk.android.R;

/**
 * Base class for notification builders.
 */
public abstract class ForegroundNotificationBase implements NotificationConfigurator {

    /**
     * Base configuration.
     *
     * @param notificationBuilder instance to configure.
     */
    @Override
    public final void configure(Context context, NotificationCompat.Builder notificationBuilder) {
        String title = context.getString(R.string.app_name);
        // String.replace swaps every "{app_name}" in the resource, not just the first one.
        String message = context.getString(R.string.foreground_service_notification_message)
                .replace("{app_name}", context.getString(R.string.app_name));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_tray);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        // The expanded style repeats the same title and message so the full text can be shown when
        // the notification is expanded.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .bigText(message));
    }
}
