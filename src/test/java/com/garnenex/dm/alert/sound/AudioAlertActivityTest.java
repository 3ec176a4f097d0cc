/*
 * Tests the audio alert screen with a playing MediaPlayer handed over through
 * AlertSoundPlayer.player before the activity starts. It checks the date shown and that tapping
 * silence finishes the screen and releases the player. A second test finishes the screen through
 * unlock and silence broadcasts.
 */
package com.garnenex.dm.alert.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.garnenex.common.util.TimeUtils;
import com.garnenex.dm.ui.activity.AudioAlertActivity;
import com.tmobile.helpdesk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioAlertActivityTest {
    private ActivityController<AudioAlertActivity> start() {
        return Robolectric.buildActivity(AudioAlertActivity.class).setup();
    }

    @Test
    public void showsOpeningTimeAndSilenceStopsTheSound() throws Exception {
        // Registers a 1000 ms clip for the "alert" source so the shadow player can prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("alert"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer sound = new MediaPlayer();
        sound.setDataSource("alert");
        sound.prepare();
        sound.start();
        // Set before the activity starts, so the screen finds a sound already playing.
        AlertSoundPlayer.player = sound;

        ActivityController<AudioAlertActivity> controller = start();
        AudioAlertActivity activity = controller.get();
        String shown = ((TextView) activity.findViewById(R.id.locate_alert_detail)).getText().toString();
        // The detail text must begin with today's date in the long pattern; whatever follows the
        // trailing space is not checked.
        assertTrue(shown, shown.startsWith(TimeUtils.getLocalFormatted(System.currentTimeMillis(), "EEEE, MMMM d, yyyy ")));

        activity.findViewById(R.id.locate_alert_button_id).performClick();
        assertTrue(activity.isFinishing());
        // Running the rest of the lifecycle and expecting END means the player was released by the
        // time the activity was destroyed.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void unlockOrSilenceBroadcastFinishes() {
        // A fresh activity is built for each action, so each broadcast on its own must finish the
        // screen.
        for (String action : new String[]{Intent.ACTION_USER_PRESENT, "com.garnenex.ACTION_SILENCE"}) {
            AudioAlertActivity activity = start().get();
            activity.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(action, activity.isFinishing());
        }
    }
}
