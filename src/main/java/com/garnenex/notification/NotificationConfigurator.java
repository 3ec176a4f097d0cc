package com.garnenex.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Describes one notification: its channel, its id and its content.
 */
public interface NotificationConfigurator {
    /**
     * Base configuration, applied before {@link #build}.
     */
    default void configure(Context context, NotificationCompat.Builder builder) {
    }

    void build(Context context, NotificationCompat.Builder builder);

    String getChannel();

    int getId();
}
