/*
 * Robolectric tests of the settings screen hosted by UserPreferenceActivity, driven through small
 * helpers. open builds a fresh activity and finds its PreferenceFragment, and click presses a row
 * and drains the main looper. off switches features off in a named preferences store, and enter
 * fills in the latest dialog and confirms it. Background AsyncTasks run inline, so work started by
 * a click is finished once the looper is idle. Feature flags are written before open, because the
 * tests expect the rows of the fragment built next to follow those flags.
 */
package com.garnenex.base.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.ui.activity.UserPreferenceActivity;
import com.garnenex.notification.NotificationPoster;
import com.garnenex.dm.locate.notification.LocateNotification;
import com.garnenex.setting.OpenSourceAttributionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class UserPreferenceFragmentTest {
    /**
     * The Robolectric application; every preferences store written by the tests belongs to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences store, where the tests put the backend URL and the login email.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private Activity activity;
    private PreferenceFragment fragment;

    /**
     * Runs before every test, so no test depends on a background thread.
     */
    @Before
    public void runTasksInline() {
        // Each AsyncTask runs on the calling thread, so its result is in place before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Each call builds a new activity and replaces both fields, so helpers after a reopen act on
     * the newest screen.
     */
    private void open() {
        activity = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        // Commits the pending fragment transaction now; without it findFragmentById could still
        // return null.
        activity.getFragmentManager().executePendingTransactions();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference pref(String key) {
        return fragment.findPreference(key);
    }

    /**
     * Idling the main looper lets posted work, such as dialogs and toasts, happen before the
     * caller checks it.
     */
    private void click(String key) {
        pref(key).performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * commit writes synchronously, so each false value is stored before the next open reads it.
     */
    private void off(String store, String... features) {
        for (String feature : features) {
            app.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putBoolean(feature, false).commit();
        }
    }

    /**
     * Takes the latest dialog to be the text entry with an android.R.id.edit field. It returns
     * whatever dialog is latest after confirming, which may be a new one such as an error dialog.
     */
    private AlertDialog enter(String number) {
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(android.R.id.edit)).setText(number);
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the title from the appcompat alertTitle view inside the dialog.
     */
    private static CharSequence title(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText();
    }

    @Test
    public void rowsFollowFeatures() {
        off("client_features", "settings.nickname", "settings.privacy_notice");
        open();
        assertNull(pref("pref_key_nickname"));
        assertNotNull(pref("pref_key_phone_number"));
        assertNull(pref("user_pref_privacy_pref_key"));
        assertNotNull(pref("user_pref_terms_key"));

        off("client_features", "settings.phone_number", "backup", "tray_notifications",
                "settings.terms_of_service", "settings.open_source_attributions");
        off("md_features", "diagnostic.support", "gdpr");
        open();
        assertNull(pref("user_pref_general_key"));
        assertNull(pref("user_pref_privacy_key"));
        assertNotNull(pref("user_pref_about_key"));
    }

    @Test
    public void nicknameIsStoredAndShown() {
        CoreMetadata.getInstance(app).setNickname("Work phone");
        open();
        assertEquals("Work phone", pref("pref_key_nickname").getSummary());
        click("pref_key_nickname");
        enter("Kid's tablet");

        assertEquals("Kid's tablet", CoreMetadata.getInstance(app).getNickname());
        assertEquals("Kid's tablet", pref("pref_key_nickname").getSummary());
        assertTrue(app.getSharedPreferences("backup_settings", Context.MODE_PRIVATE).getBoolean("dirty", false));
        assertEquals("DEVICE_NICKNAME_UPDATED", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void lineNumberEnteredByHandGoesToBackend() throws Exception {
        BackendStub backend = BackendStub.start(0);
        prefs.edit().putString("backend_base_url", backend.getUrl()).commit();
        open();
        click("pref_key_phone_number");
        // "123" is rejected with an error dialog. Confirming it returns to the still-showing entry
        // dialog rather than closing the flow.
        AlertDialog incorrect = enter("123");
        assertEquals("Incorrect phone number", title(incorrect));
        incorrect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter your phone number", title((AlertDialog) ShadowDialog.getLatestDialog()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        enter("2065550123");
        assertEquals("2065550123", pref("pref_key_phone_number").getSummary());
        assertEquals("Your phone number was updated.", ShadowToast.getTextOfLatestToast());

        // With the backend stopped, the next update fails and the screen reports it in a dialog.
        backend.stop();
        click("pref_key_phone_number");
        assertEquals("Phone number not updated", title(enter("2065550124")));
    }

    @Test
    public void checkboxesUpdateDiagnosticsUploadAndNotifications() {
        final java.util.List<String> broadcasts = new java.util.ArrayList<>();
        android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new android.content.IntentFilter("com.garnenex.PREFERENCE_CHANGED_EVENT"));
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new android.content.IntentFilter("com.garnenex.FEATURE_CHANGED_EVENT"));
        // A notification is posted first, so turning notifications off has one to remove; the
        // final count of 0 depends on it.
        NotificationPoster.post(app, new LocateNotification());
        open();

        click("metric_upload_wifi_only");
        // The wifi-only setting starts true, and a click stores false.
        assertFalse(app.getSharedPreferences("pocketgeek", Context.MODE_PRIVATE).getBoolean("metric_upload_wifi_only", true));

        // Clearing here leaves only the broadcasts caused by the diagnostics toggle.
        broadcasts.clear();
        click("diag_opt_in");
        assertFalse(pref("metric_upload_wifi_only").isEnabled());
        assertEquals("DIAGNOSTICS_DISABLED", ShadowLog.getLogsForTag("Analytics").get(1).msg);
        assertEquals(java.util.Arrays.asList("com.garnenex.PREFERENCE_CHANGED_EVENT", "com.garnenex.FEATURE_CHANGED_EVENT"), broadcasts);

        click("os_notification_settings");
        // Turning off the OS notification setting disables the notifications row, stores false and
        // cancels posted notifications. The reopen shows that the disabled state is read back from
        // storage.
        assertFalse(pref("pref_key_notifications").isEnabled());
        assertFalse(app.getSharedPreferences("diagnostics_settings", Context.MODE_PRIVATE).getBoolean("os_notification_settings", true));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        open();
        assertFalse(pref("pref_key_notifications").isEnabled());
    }

    @Test
    public void resetIgnoredAlertsRunsDiagnosticsAgain() {
        app.getSharedPreferences("pocketgeek_alerts", Context.MODE_PRIVATE).edit()
                .putStringSet("ignored", Collections.singleton("low_storage")).commit();
        open();
        click("pref_key_reset_ignored_alerts");

        assertFalse(app.getSharedPreferences("pocketgeek_alerts", Context.MODE_PRIVATE).contains("ignored"));
        assertNotNull(prefs.getString("diagnostics_last_run", null));
        assertTrue(app.getSharedPreferences("app_inventory", Context.MODE_PRIVATE)
                .getStringSet("packages", null).contains(app.getPackageName()));
        assertEquals("Ignored alerts were reset.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirPages() {
        open();
        // Each pair is a row key and its expected target: a URL for web pages, an activity class
        // name for in-app screens.
        String[][] rows = {
                {"user_pref_privacy_pref_key", "https://api.garnenex.com/privacy"},
                {"user_pref_terms_key", "https://api.garnenex.com/terms"},
                {"user_pref_open_source_attributions_key", OpenSourceAttributionActivity.class.getName()},
                {"pref_key_device_diagnostics", "com.garnenex.diagnostic.ui.activity.DiagnosticActivity"},
                {"pref_key_backup_settings", "com.garnenex.backup.settings.BackupSettingsActivity"},
                {"pref_key_notifications", "com.garnenex.notification.NotificationSettingsActivity"}};
        for (String[] row : rows) {
            click(row[0]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // An intent with a data URI is compared by URI, and any other intent by the activity
            // class it resolves to.
            String target = started.getData() != null ? started.getDataString()
                    : app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
            // The row key is the assertion message, so a failure names the row.
            assertEquals(row[0], row[1], target);
        }
    }

    @Test
    public void aboutRowsShowAccountVersionAndDeviceId() {
        open();
        assertNull(pref("user_pref_app_info_account_key"));
        assertEquals("Helpdesk 1.0 (1)", pref("user_pref_app_info_version_key").getSummary());
        assertEquals(CoreMetadata.getInstance(app).getDeviceId() + " - helpdesk",
                pref("user_pref_app_info_device_id_key").getSummary());

        prefs.edit().putString("user_login_info_email", "pat@example.com").commit();
        open();
        assertEquals("pat@example.com", pref("user_pref_app_info_account_key").getSummary());
    }
}
