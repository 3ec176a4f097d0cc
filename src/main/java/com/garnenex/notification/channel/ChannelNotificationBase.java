package com.garnenex.notification.channel;

/**
 * Creates and names the app's notification channels.
 */
public abstract class ChannelNotificationBase {
    public abstract void createChannels();

    public abstract void updateChannelNames();
}
