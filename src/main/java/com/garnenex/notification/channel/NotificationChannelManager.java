/*
 * Registers the app's notification channels once per channel-set version and can later re-apply
 * localized channel names. The last applied version is kept in preferences. createChannels runs
 * each initializer whose index is above that stored version, then records CHANNELS_VERSION. The
 * only initializer creates four channels at default importance with lights and vibration on.
 * updateChannelNames re-registers each existing channel under its current localized name.
 */
package com.garnenex.notification.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;

import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;
import com.tmobile.helpdesk.android.R;

/**
 * Utility class for working with {@link NotificationChannel} (only Android O and up).
 */
@TargetApi(Build.VERSION_CODES.O)
public final class NotificationChannelManager extends ChannelNotificationBase {
    /**
     * The index of the last entry in initializers. Adding channels means appending an initializer
     * and raising this by one, so that index and version stay equal.
     */
    private static final int CHANNELS_VERSION = 0;

    private static final String PREF_CHANNELS_VERSION =
            "notification_channels_version";

    /**
     * The entry at index n is applied when moving up to version n. The array length must be
     * CHANNELS_VERSION + 1, or createChannels indexes past its end.
     */
    private static final ChannelInitializer[] initializers = {
            new ChannelInitializer() {
                @Override
                public void apply(Context context, NotificationManager notificationManager) {
                    createChannel(context, notificationManager, "alerts",
                            R.string.notification_channel_alerts);
                    createChannel(context, notificationManager, "protection",
                            R.string.notification_channel_protection);
                    createChannel(context, notificationManager, "support",
                            R.string.notification_channel_support);
                    createChannel(context, notificationManager, "tips",
                            R.string.notification_channel_tips);
                }

                private void createChannel(Context context, NotificationManager notificationManager,
                                           String id, @StringRes int nameResId) {
                    String name = context.getString(nameResId);
                    NotificationChannel notificationChannel =
                            new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
    };

    private Context context;

    private PreferenceHelper preferences;

    private NotificationManager notificationManager;

    NotificationChannelManager(Context context, PreferenceHelper preferences,
                               NotificationManager notificationManager) {
        this.context = context;
        this.preferences = preferences;
        this.notificationManager = notificationManager;
    }

    /**
     * Create the notification channels of every version newer than the stored one.
     */
    @Override
    public final void createChannels() {
        // A missing preference reads as -1, so a first run starts at 0. Example: stored -1 gives
        // next 0, which applies initializers[0] and stores 0. Stored 0 gives next 1, so the loop
        // is skipped.
        int nextVersion = preferences.getInt(PREF_CHANNELS_VERSION, -1) + 1;

        while (nextVersion <= CHANNELS_VERSION) {
            initializers[nextVersion].apply(context, notificationManager);
            nextVersion += 1;
        }

        // Only CHANNELS_VERSION is written, so later calls skip the initializers already applied.
        preferences.setInt(PREF_CHANNELS_VERSION, CHANNELS_VERSION);
    }

    /**
     * Update notification channel names.
     */
    @Override
    public final void updateChannelNames() {
        updateChannel("alerts", R.string.notification_channel_alerts);
        updateChannel("protection", R.string.notification_channel_protection);
        updateChannel("support", R.string.notification_channel_support);
        updateChannel("tips", R.string.notification_channel_tips);
    }

    /**
     * Looks up the channel by id and renames it only when the Maybe holds a value. Calling
     * createNotificationChannel with an existing id lets the platform update that channel's name.
     */
    private void updateChannel(String channelId, @StringRes int nameResId) {
        Maybe<NotificationChannel> channel =
                Maybe.just(notificationManager.getNotificationChannel(channelId));

        if (channel.hasValue()) {
            channel.getValue().setName(context.getString(nameResId));
            notificationManager.createNotificationChannel(channel.getValue());
        }
    }

    private interface ChannelInitializer {
        /**
         * Initialize notification channels.
         *
         * @param context             for accessing application context.
         * @param notificationManager for calling method {@link
         *                            NotificationManager#createNotificationChannel(NotificationChannel)}
         */
        void apply(Context context, NotificationManager notificationManager);
    }
}
