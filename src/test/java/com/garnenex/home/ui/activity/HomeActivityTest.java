/*
 * Tests the More tab of HomeActivity. Background AsyncTasks are held in a queue, and idle drains
 * the main looper and then runs queued tasks one at a time, idling after each. This gives every
 * test a fixed point at which loaded values appear. start opens the activity with the launcher
 * intent and calls idle. Feature flags are written before start, or followed by a FEATURE_CHANGED
 * broadcast, to take effect.
 */
package com.garnenex.home.ui.activity;

import static com.tmobile.helpdesk.android.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnenex.dm.recovery.notification.RecoveryModeNotification;
import com.garnenex.home.model.TabState;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.notification.NotificationPoster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The five tool rows, each shown or hidden by its tools.* flag.
     */
    private static final int[] TOOLS = {more_data_forecast, more_settings_storage_manager,
            more_settings_battery_boost, more_tab_speedtest_widget, more_settings_battery_forecast};
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Runnable> tasks = new ArrayList<>();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void holdBackgroundTasks() {
        // Tasks are only collected here; nothing runs until idle is called.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    private void start() {
        controller = Robolectric.buildActivity(HomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        home = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // A while loop with remove(0) runs tasks first in, first out and also picks up tasks
        // queued by earlier tasks.
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Looks up the row first, then the text view inside it, because all rows share the same child
     * ids.
     */
    private String text(int id, int textId) {
        return ((TextView) home.findViewById(id).findViewById(textId)).getText().toString();
    }

    private String value(int id) {
        return text(id, more_item_value);
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Mode 0 is MODE_PRIVATE, and commit stores the flag before it is read.
     */
    private void feature(String name, boolean on) {
        app.getSharedPreferences("client_features", 0).edit().putBoolean(name, on).commit();
    }

    @Test
    public void launcherOpensOnMoreTab() {
        start();
        assertTrue(home.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("More", home.getTitle().toString());
        assertTrue(shown(more_tools_header) && shown(more_other_header) && shown(tabbed_dev_settings_launcher));
        for (int id : TOOLS) {
            assertTrue(shown(id));
        }
        assertEquals("Helpdesk settings", text(more_settings_app_settings, more_item_title));
    }

    @Test
    public void featureFlagsHideToolsHeadersAndDevRow() {
        // With only speedtest and developer settings off, just those rows hide, and the data
        // forecast row stays.
        feature("tools.speedtest", false);
        feature("developer_settings", false);
        start();
        assertTrue(!shown(more_tab_speedtest_widget) && shown(more_data_forecast) && !shown(tabbed_dev_settings_launcher));

        for (String tool : new String[]{"datamonitor", "batteryboost", "storagemanager", "batteryforecast"}) {
            feature("tools." + tool, false);
        }
        feature("developer_settings", true);
        // The broadcast makes the open screen read the flags again without a restart.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.garnenex.FEATURE_CHANGED_EVENT"));
        idle();
        for (int id : TOOLS) {
            assertTrue(!shown(id));
        }
        // Once all five tools are off, both headers hide as well, and the re-enabled developer row
        // returns.
        assertTrue(!shown(more_tools_header) && !shown(more_other_header) && shown(tabbed_dev_settings_launcher));
    }

    @Test
    public void dataMonitorShowsUseAndTapReloads() {
        // Mobile 1.5 MB out of 4.0 MB total shows Wi-Fi as 4.0 − 1.5 = 2.5 MB. With the total
        // raised to 6.0 MB, it becomes 4.5 MB.
        ShadowTrafficStats.setMobileRxBytes(1_500_000);
        ShadowTrafficStats.setTotalRxBytes(4_000_000);
        start();
        assertTrue(value(more_data_forecast).startsWith("1.5 MB mobile, 2.5 MB Wi-Fi since "));

        ShadowTrafficStats.setTotalRxBytes(6_000_000);
        home.findViewById(more_data_forecast).performClick();
        idle();
        assertTrue(value(more_data_forecast).startsWith("1.5 MB mobile, 4.5 MB Wi-Fi since "));
    }

    @Test
    public void storageShowsSizesThenUsage() throws Exception {
        // The shadow's 4096-byte blocks give 1000 × 4096 = 4,096,000 bytes total (4.1 MB) and 250
        // × 4096 = 1,024,000 free (1.0 MB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        try (FileOutputStream file = new FileOutputStream(Environment.getExternalStorageDirectory() + "/a")) {
            // 3000 bytes in external storage appear as 3.0 kB of files.
            file.write(new byte[3000]);
        }
        // Built without idle, so the first value shows only the sizes; the file total is added
        // once queued tasks run.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("1.0 MB free of 4.1 MB", value(more_settings_storage_manager));
        idle();
        assertEquals("1.0 MB free of 4.1 MB, 3.0 kB in files", value(more_settings_storage_manager));
    }

    @Test
    public void boostCountFollowsSettings() {
        // With Bluetooth on, 3 of 5 settings count. Turning Wi-Fi off drops the count to 2 and
        // turning it on restores 3. Without Bluetooth support both numbers drop by one, to 2 of 4.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        start();
        assertEquals("3 of 5 settings drain the battery", value(more_settings_battery_boost));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        for (boolean on : new boolean[]{false, true}) {
            wifi.setWifiEnabled(on);
            // The state-change broadcast makes the screen count again.
            app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
            idle();
            assertEquals((on ? 3 : 2) + " of 5 settings drain the battery", value(more_settings_battery_boost));
        }
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        start();
        assertEquals("2 of 4 settings drain the battery", value(more_settings_battery_boost));
    }

    @Test
    public void batteryChangeLoadsForecast() {
        start();
        Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45);
        app.sendBroadcast(changed);
        idle();
        // A level with no scale leaves the forecast empty; once the scale of 100 is added, a
        // forecast shows.
        assertEquals("", value(more_settings_battery_forecast));
        app.sendBroadcast(changed.putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals("10 h 48 min left", value(more_settings_battery_forecast));
    }

    @Test
    public void speedTestShowsLatestResult() {
        app.getSharedPreferences("speed_test_results", 0).edit()
                .putString("results", "[{download: 9, upload: 1}, {download: 25.3, upload: 5.1}]").commit();
        start();
        assertEquals("25.3 Mbps down, 5.1 Mbps up", value(more_tab_speedtest_widget));
        app.getSharedPreferences("speed_test_results", 0).edit().clear().commit();
        // Pause and resume reread the results, so the cleared store leaves the value empty.
        controller.pause().resume();
        assertEquals("", value(more_tab_speedtest_widget));
    }

    @Test
    public void tapsReportToolAndOpenScreens() throws Exception {
        start();
        int[] ids = {more_settings_storage_manager, more_settings_battery_forecast, more_settings_battery_boost,
                more_tab_speedtest_widget, more_settings_app_settings, tabbed_dev_settings_launcher};
        String[] titles = {"Storage manager", "Battery forecast", "Battery boost", "Speed test", "Settings",
                "Developer settings"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            // The started intent is turned into a real activity so its title can be checked.
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            assertEquals(titles[i], Robolectric.buildActivity(screen, started).setup().get().getTitle().toString());
            // Only the first four taps, the tools, are checked against analytics entries, in tap
            // order.
            if (i < 4) {
                assertEquals("GEEK_TOOL_OPENED {TOOL=" + titles[i] + "}", ShadowLog.getLogsForTag("Analytics").get(i).msg);
            }
        }
    }

    @Test
    public void pausingOrResumingTwiceRegistersOnce() {
        start();
        // The tab observer stands in for the tab being shown or hidden.
        TabbedView<TabState> tab = (TabbedView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        int registered = shadowOf(app).getRegisteredReceivers().size();
        // Reporting the tab as active while it already is must not register receivers again.
        tab.getObserver().next(new TabState(true));
        assertEquals(registered, shadowOf(app).getRegisteredReceivers().size());
        controller.pause();
        // Pausing and reporting the tab inactive leaves four fewer receivers, and resuming
        // restores the original count.
        tab.getObserver().next(new TabState(false));
        // battery, network, Wi-Fi and Bluetooth
        assertEquals(registered - 4, shadowOf(app).getRegisteredReceivers().size());
        controller.resume();
        assertEquals(registered, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void recoveryNotificationOpensLauncher() throws Exception {
        // A recovery notification must be ongoing, show its text as big text and open HomeActivity
        // from its content intent.
        NotificationPoster.post(app, new RecoveryModeNotification("In recovery"));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(RecoveryModeNotification.ID);
        assertEquals("Recovery mode", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("In recovery", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        posted.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
