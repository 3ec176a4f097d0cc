/*
 * Follows phone number verification end to end against a BackendStub. The settings screen's phone
 * number preference opens VerificationRequestActivity and the stub records the PIN message. A
 * wrong PIN and then the right one are entered, and the result is fed back to settings. A second
 * test checks the error dialog shown when the stub refuses a PIN request.
 */
package com.garnenex.verify.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.base.ui.activity.UserPreferenceActivity;
import com.tmobile.helpdesk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class VerificationRequestActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pending fragment transactions run first, so the preference fragment the activity adds is
     * attached before it is looked up in the content view.
     */
    private static PreferenceFragment settings(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Clicks, then drains the main looper so that work the click posts has finished before the
     * test checks anything.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verifiedNumberReachesTheSettings() throws Exception {
        // Each AsyncTask runs on the calling thread, so the backend call completes inside the tap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BackendStub backend = BackendStub.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backend_base_url", backend.getUrl()).commit();
        // This line number is what later appears, reduced to digits, in the preference summary.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+1 206-555-0123");
        app.getSharedPreferences("client_features", Context.MODE_PRIVATE).edit().putBoolean("settings.phone_number.verification", true).commit();

        Activity settingsActivity = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        PreferenceFragment settings = settings(settingsActivity);
        // With the verification feature on, clicking the preference starts the request activity;
        // the intent is captured here rather than run.
        settings.findPreference("pref_key_phone_number").performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(settingsActivity).getNextStartedActivity();
        assertEquals(VerificationRequestActivity.class.getName(), request.getComponent().getClassName());

        VerificationRequestActivity verify = Robolectric.buildActivity(VerificationRequestActivity.class, request).setup().get();
        EditText pin = (EditText) verify.findViewById(R.id.verification_validation_pin_input);
        tap(verify, R.id.verification_validation_request_button);
        String sent = backend.sentMessages.get(0);
        // The PIN is the last PIN_LENGTH characters of the message the stub sent.
        String right = sent.substring(sent.length() - BackendStub.PIN_LENGTH);

        // The guess differs from the real PIN in its first digit, so it is always wrong.
        pin.setText(right.charAt(0) == '0' ? "111111" : "000000");
        tap(verify, R.id.verification_validation_validate_button);
        assertEquals("The PIN is not correct.", pin.getError().toString());

        pin.setText(right);
        tap(verify, R.id.verification_validation_validate_button);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // The verify screen's result and result intent are handed to the settings activity by
        // hand, as they would be on return.
        shadowOf(settingsActivity).receiveResult(request, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertEquals("12065550123", settings.findPreference("pref_key_phone_number").getSummary());
        assertEquals("Your phone number was updated.", ShadowToast.getTextOfLatestToast());
        backend.stop();

        // A freshly built settings screen shows the same number, so it was saved and not only
        // displayed.
        settings = settings(Robolectric.buildActivity(UserPreferenceActivity.class).setup().get());
        assertEquals("12065550123", settings.findPreference("pref_key_phone_number").getSummary());
    }

    @Test
    public void refusedPinRequestShowsServerMessageUntilDismissed() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BackendStub backend = BackendStub.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("backend_base_url", backend.getUrl()).commit();
        VerificationRequestActivity verify = Robolectric.setupActivity(VerificationRequestActivity.class);
        tap(verify, R.id.verification_validation_request_button);
        Dialog error = ShadowDialog.getLatestDialog();
        // This test sets no line number, and the message shown ends right after the colon.
        assertEquals("Not a valid line number: ", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertFalse(verify.findViewById(R.id.verification_validation_request_button).isEnabled());

        // The request button stays disabled while the dialog shows and is enabled again once the
        // dialog is cancelled.
        error.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(verify.findViewById(R.id.verification_validation_request_button).isEnabled());
        backend.stop();
    }
}
