/*
 * Shows the two READ_PHONE_STATE dialogs used during onboarding and reports analytics events for
 * them. The prompt dialog marks the permission as requested on the listener and asks the gateway
 * for the permission. The required dialog is shown instead when the permission is needed, and
 * sends the user to app settings through its listener. Neither dialog can be cancelled, so its
 * single positive button is the only way to close it. The prompt reports through the
 * AnalyticsTracker singleton, while the required dialog uses the reporter passed in.
 */
package com.garnenex.permissions.phone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.garnenex.lean.AnalyticsReporter;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.registration.permissions.prompt.PhonePermissionListener;
import com.garnenex.registration.permissions.required.prompt.PhonePermissionRequiredListener;
import com.tmobile.helpdesk.android.R;

public final class PhonePermissionDialog {

    public final void showPhonePermissionPrompt(final Activity activity,
                                    final PhonePermissionListener phonePermissionListener,
                                    final ActivityPermissionsGateway activityPermissionsGateway) {
        // Replaces every "{app_name}" in the body with the app name. This is a plain String, so
        // any styling in the resource is dropped.
        String message = activity.getString(R.string.read_phone_state_permission_prompt_body_in_onboarding)
                                .replace("{app_name}", activity.getString(R.string.app_name));

        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // the user must choose the grant button.
        new AlertDialog
                    .Builder(activity, R.style.Theme_AlertDialog)
                    .setTitle(R.string.phone_permissions_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.read_phone_state_permission_grant_button_label,
                            new DialogInterface.OnClickListener() {

                        @Override
                        public  final void onClick(DialogInterface dialogInterface, int i) {
                            AnalyticsTracker.getInstance(activity).report(new Analytic.Builder()
                                    .withEvent(Analytic.Event.ALLOW_PHONE_ACCESS_TAPPED)
                                    .build());

                            // The flag is set before the request, so the listener already shows
                            // the permission as requested when the result comes back.
                            phonePermissionListener.setPermissionRequested(true);

                            activityPermissionsGateway.requestPermission(4321, Manifest.permission.READ_PHONE_STATE);

                            // The triggered event is reported after requestPermission returns, so
                            // the tapped event always comes first.
                            AnalyticsTracker.getInstance(activity).report(new Analytic.Builder()
                                    .withEvent(Analytic.Event.PHONE_STATE_PERMISSION_TRIGGERED)
                                    .build());
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();

        // show() does not block, so the viewed event is reported as soon as the dialog is
        // displayed, before any tap.
        AnalyticsTracker.getInstance(activity).report(new Analytic.Builder()
                .withEvent(Analytic.Event.PHONE_STATE_REQUEST_VIEWED)
                .build());
    }

    public final void showPhonePermissionRequired(final Activity activity,
                                      final PhonePermissionRequiredListener phonePermissionRequiredListener,
                                      final AnalyticsReporter analyticsReporter) {
        String appName = activity.getString(R.string.app_name);
        // getText keeps any styled spans, and TextUtils.replace preserves them. Two distinct
        // placeholders let the app name appear twice, because TextUtils.replace substitutes only
        // the first match of each source.
        CharSequence message = TextUtils.replace(activity.getText(R.string.read_phone_state_permission_info_dialog_body),
                new String[] {"{app_name_1}", "{app_name_2}"},
                new String[] {appName, appName});

        new AlertDialog
                .Builder(activity, R.style.Theme_AlertDialog)
                .setTitle(R.string.phone_permissions_required)
                .setMessage(message)
                .setPositiveButton(R.string.app_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public  final void onClick(DialogInterface dialogInterface, int i) {
                        analyticsReporter.report(new Analytic.Builder()
                                .withEvent(Analytic.Event.APPLICATION_SETTINGS_TAPPED)
                                .build());

                        // The tap is reported before settings are opened, so the event is sent
                        // even if the activity leaves the foreground.
                        phonePermissionRequiredListener.openAppSettings();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
        analyticsReporter.report(new Analytic.Builder()
                .withEvent(Analytic.Event.PHONE_STATE_DENIED_VIEWED)
                .build());
    }
}
