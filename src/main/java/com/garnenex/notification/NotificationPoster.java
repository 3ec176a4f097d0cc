/*
 * Posts one notification. It builds it on the configurator's channel, applies the base
 * configuration and then the specific content, and shows it under the configurator's id.
 */
package com.garnenex.notification;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Shows the notification that a {@link NotificationConfigurator} describes.
 */
public final class NotificationPoster {
    private NotificationPoster() {
    }

    public static void post(Context context, NotificationConfigurator configurator) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, configurator.getChannel());
        // configure runs first, so anything build sets afterwards overrides the base settings.
        configurator.configure(context, builder);
        configurator.build(context, builder);
        // Posting again with the same id replaces the notification already shown instead of adding
        // a second one.
        NotificationManagerCompat.from(context).notify(configurator.getId(), builder.build());
    }
}
