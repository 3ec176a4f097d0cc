/*
 * Cancels the notifications this app has posted, through NotificationManagerCompat.
 */
package com.garnenex.base.helper;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Removes the app's notifications that are showing.
 */
public final class NotificationClearer {
    private final Context context;

    public NotificationClearer(Context context) {
        this.context = context;
    }

    public void clearAll() {
        // cancelAll removes only notifications posted by this app, never those of other apps.
        NotificationManagerCompat.from(context).cancelAll();
    }
}
