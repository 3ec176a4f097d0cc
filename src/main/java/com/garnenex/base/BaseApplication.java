package com.garnenex.base;

import android.app.Application;
import android.os.Build;

import com.garnenex.notification.channel.ChannelNotificationFactory;

/**
 * The app's start: creates the notification channels on Android O and up.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelNotificationFactory.create(this).createChannels();
        }
    }
}
