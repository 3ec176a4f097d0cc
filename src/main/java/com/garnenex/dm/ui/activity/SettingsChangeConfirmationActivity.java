/*
 * Asks the user to approve a remote settings change and reports the answer as a local
 * ChangeSettingsConfirmed broadcast. Its boolean ChangeSettingsResult extra is true only for
 * Allow. The dialog text is HTML from the html_message extra, with a default string as fallback.
 * The activity sets no layout of its own and finishes without animation once the user answers.
 */
package com.garnenex.dm.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;

import com.tmobile.helpdesk.android.R;

public class SettingsChangeConfirmationActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        final String htmlKey = "html_message";
        String defaultMessage = getString(R.string.remote_confirmation_text);
        // Missing extras, or extras without html_message, select the default text; for example, an
        // intent with no extras shows remote_confirmation_text.
        String message = bundle != null
                         && bundle.containsKey(htmlKey)
                                ? bundle.getString(htmlKey) : defaultMessage;
        // The dialog title and button labels come from string resources, and the message is parsed
        // as HTML so markup in it is rendered.
        new AlertDialog.Builder(this)
                .setMessage(Html.fromHtml(message))
                .setTitle(getResources().getString(R.string.remote_confirmation_title))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the dialog, for example with Back, counts as a refusal, so a
                    // receiver waiting for the broadcast still gets an answer.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Intent resultIntent = new Intent("ChangeSettingsConfirmed");
                        resultIntent.putExtra("ChangeSettingsResult", false);
                        // LocalBroadcastManager delivers only inside this app's process, so other
                        // apps never see the result.
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
                        finish();
                        // Zero animations make the activity disappear together with the dialog
                        // instead of animating out.
                        overridePendingTransition(0, 0);
                    }
                })
                .setPositiveButton(getResources().getString(R.string.remote_confirmation_allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent resultIntent = new Intent("ChangeSettingsConfirmed");
                        // Allow is the only path that sends true.
                        resultIntent.putExtra("ChangeSettingsResult", true);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
                        finish();
                        overridePendingTransition(0, 0);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.remote_confirmation_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Intent resultIntent = new Intent("ChangeSettingsConfirmed");
                        // Cancel sends false, the same as dismissing the dialog.
                        resultIntent.putExtra("ChangeSettingsResult", false);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
                        finish();
                        overridePendingTransition(0, 0);

                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }
}
