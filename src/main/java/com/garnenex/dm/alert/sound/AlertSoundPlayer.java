package com.garnenex.dm.alert.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Holds the alert sound of the lost-device audio alert.
 */
public final class AlertSoundPlayer {
    /**
     * The sound that is playing, or null.
     */
    static MediaPlayer player;

    public void stop(Context context) {
        synchronized (AlertSoundPlayer.class) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }
    }
}
