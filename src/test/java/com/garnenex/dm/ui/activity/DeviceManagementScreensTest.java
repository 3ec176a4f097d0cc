/*
 * Tests two device-management screens. The lock overlay shows the lock_message extra, or nothing
 * without it, and finishes on a touch. The settings-change confirmation shows the html_message
 * extra as dialog text, or a default sentence without it. It sends the answer as the
 * ChangeSettingsResult boolean in a local ChangeSettingsConfirmed broadcast, then finishes.
 */
package com.garnenex.dm.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tmobile.helpdesk.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagementScreensTest {

    @Test
    public void lockOverlayShowsMessageAndTouchFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeLockScreenOverlayActivity.class)
                .putExtra("lock_message", "Call 555-0100 if found");
        // setup takes the activity through create, start and resume, so its views are filled in.
        NativeLockScreenOverlayActivity activity = Robolectric.buildActivity(NativeLockScreenOverlayActivity.class, intent).setup().get();
        assertEquals("Call 555-0100 if found", ((TextView) activity.findViewById(R.id.native_lock_message_holder)).getText().toString());

        // A single ACTION_DOWN at (1, 1) on the container is enough to finish the overlay.
        activity.findViewById(R.id.native_lock_container).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());

        // With no lock_message extra, the message view is empty.
        NativeLockScreenOverlayActivity empty = Robolectric.buildActivity(NativeLockScreenOverlayActivity.class).setup().get();
        assertEquals("", ((TextView) empty.findViewById(R.id.native_lock_message_holder)).getText().toString());
    }

    @Test
    public void settingsChangeAnswerIsBroadcast() {
        final List<Boolean> answers = new ArrayList<>();
        // Registered before either activity starts, so both answers are recorded in order.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getBooleanExtra("ChangeSettingsResult", false));
            }
        }, new IntentFilter("ChangeSettingsConfirmed"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsChangeConfirmationActivity.class)
                .putExtra("html_message", "Turn <b>Wi-Fi</b> off?");
        SettingsChangeConfirmationActivity activity = Robolectric.buildActivity(SettingsChangeConfirmationActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The HTML tags are rendered, not shown, so only the plain words remain.
        assertEquals("Turn Wi-Fi off?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must broadcast true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // With no html_message extra, the dialog falls back to its default message.
        SettingsChangeConfirmationActivity other = Robolectric.buildActivity(SettingsChangeConfirmationActivity.class).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A support expert wants to change a setting on this device.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must broadcast false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
        // Index 0 holds the positive answer from the first activity, and index 1 holds the
        // negative answer from the second.
        assertEquals(Boolean.TRUE, answers.get(0));
        assertEquals(Boolean.FALSE, answers.get(1));
    }
}
