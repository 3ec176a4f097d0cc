/*
 * Builds an ongoing notification that shows a caller-supplied recovery-mode message, both in the
 * tray and in expanded big-text form. Tapping it opens the app's main activity. Two instances are
 * equal when their messages are equal, and hashCode follows the same rule.
 */
package com.garnenex.dm.recovery.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.garnenex.notification.NotificationConfigurator;
import com.garnenex.setting.SettingsNavigation;
import com.tmobile.helpdesk.android.R;

public final class RecoveryModeNotification implements NotificationConfigurator {
    public static final int ID = 201527;
    /**
     * The same text is used as the content, the ticker and the expanded body, and it is the only
     * input to equals and hashCode.
     */
    private String message;

    public RecoveryModeNotification(String message) {
        this.message = message;
    }

    @Override
    public final void build(Context context, NotificationCompat.Builder builder) {
        String title = context.getString(R.string.recovery_mode_notification_title);
        builder.setContentTitle(title);
        builder.setContentText(this.message);
        builder.setSmallIcon(R.drawable.ic_tray);
        builder.setTicker(this.message);

        builder.setOngoing(true);

        // BigTextStyle shows the whole message when the notification is expanded, where the single
        // content line would cut it short.
        NotificationCompat.BigTextStyle style = (new NotificationCompat.BigTextStyle()).setBigContentTitle(title).bigText(this.message);
        builder.setStyle(style);
        Intent intent = (new Intent(context, SettingsNavigation.getMainActivityClass()));
        // ID doubles as the request code. FLAG_UPDATE_CURRENT makes a later build reuse the same
        // PendingIntent and update its extras instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    @Override
    public final String getChannel() {
        return "protection";
    }

    @Override
    public final int getId() {
        return ID;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof RecoveryModeNotification) {
            RecoveryModeNotification that = (RecoveryModeNotification) o;
            // Only the message is compared, because the ID and channel are fixed and the same for
            // every instance.
            return this.message.equals(that.message);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }
}
