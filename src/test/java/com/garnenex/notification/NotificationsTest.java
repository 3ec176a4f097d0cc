/*
 * Checks, under Robolectric, the notification channels the app sets up at start and the
 * notifications NotificationPoster posts. Channel checks read straight from the system
 * NotificationManager. Posted notifications are looked up by id through its shadow and then
 * inspected through their channel, flags and extras.
 */
package com.garnenex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.garnenex.dm.locate.notification.LocateNotification;
import com.garnenex.notification.channel.ChannelNotificationFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void appStartCreatesChannelsOnce() {
        // Nothing in the test creates a channel before this check, so all four must already exist
        // from application start.
        assertEquals("Alerts", manager.getNotificationChannel("alerts").getName());
        assertEquals("Protection", manager.getNotificationChannel("protection").getName());
        assertEquals("Support", manager.getNotificationChannel("support").getName());
        assertEquals("Tips", manager.getNotificationChannel("tips").getName());

        // Deleting tips and then calling createChannels again leaves it absent, which shows that
        // channel creation does not run again on later calls.
        manager.deleteNotificationChannel("tips");
        ChannelNotificationFactory.create(app).createChannels();
        assertNull(manager.getNotificationChannel("tips"));

        // Re-registering an existing channel id under a new name renames it. This gives
        // updateChannelNames a stale name to replace.
        NotificationChannel alerts = manager.getNotificationChannel("alerts");
        alerts.setName("Old name");
        manager.createNotificationChannel(alerts);
        ChannelNotificationFactory.create(app).updateChannelNames();
        assertEquals("Alerts", manager.getNotificationChannel("alerts").getName());
    }

    @Test
    public void locateNotificationIsPostedOngoing() {
        NotificationPoster.post(app, new LocateNotification());

        // LocateNotification is expected under id 16000; under a different id this lookup would
        // return null.
        Notification notification = shadowOf(manager).getNotification(16000);
        assertEquals("protection", notification.getChannelId());
        // FLAG_ONGOING_EVENT is a single bit of flags, so it is tested by masking rather than by
        // comparing the whole value.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Locating your device", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your device is connected for a remote locate.", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void foregroundNotificationGetsAppTitleAndBigText() {
        // The anonymous subclass adds nothing in build, so the title and big text checked below
        // can only come from ForegroundNotificationBase.
        NotificationPoster.post(app, new ForegroundNotificationBase() {
            @Override
            public void build(Context context, NotificationCompat.Builder builder) {
            }

            @Override
            public String getChannel() {
                return "support";
            }

            @Override
            public int getId() {
                return 7;
            }
        });

        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Helpdesk", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Helpdesk is keeping your device protected.", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
    }
}
