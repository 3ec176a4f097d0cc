/*
 * Tells the user that location access is required and lists three numbered steps for granting it
 * in system settings. A button opens this app's own details page there. The texts come from string
 * resources, have placeholders such as {app_name} and {app_settings} filled in, and are parsed as
 * HTML before display.
 */
package com.garnenex.dm.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.tmobile.helpdesk.android.R;

public class LocationAccessPermissionRequiredNoticeActivity extends BaseActionBarActivity {

    private Button appSettingsButton;
    private TextView bodyView;
    private TextView[] stepViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_access_permission_required_notice);
        this.bodyView = (TextView) findViewById(R.id.location_access_permission_required_notice_body);
        // This is the same body string the info screen uses, so editing it changes both screens.
        this.bodyView.setText(getResources().getString(R.string.location_access_permission_info_body)
                .replace("{app_name}", this.getResources().getString(R.string.app_name)));
        // Array order matches the step numbers, so index 0 holds step 1.
        this.stepViews = new TextView[]{
                (TextView) findViewById(R.id.location_access_permission_required_notice_steps_1),
                (TextView) findViewById(R.id.location_access_permission_required_notice_steps_2),
                (TextView) findViewById(R.id.location_access_permission_required_notice_steps_3)};
        // The placeholder is replaced in the raw string before toSpanned parses it as HTML.
        this.stepViews[0].setText(toSpanned(getResources().getString(R.string.permission_required_step_1)
                .replace("{app_settings}", this.getResources().getString(R.string.app_settings))));
        this.stepViews[1].setText(toSpanned(getResources().getString(R.string.permission_required_step_2)));
        this.stepViews[2].setText(toSpanned(getResources().getString(R.string.permission_required_step_3_location)));
        this.appSettingsButton = (Button) findViewById(R.id.location_access_permission_required_notice_app_settings_button);
        this.appSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in the system settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                // The package URI built from getPackageName makes the settings app open this app's
                // details page, where its permissions can be changed.
                startActivity(intent);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Spanned toSpanned(String str) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY keeps the block spacing of the older one-argument call, so the
            // text looks the same on both branches.
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(str);
        }
    }

    @Override
    protected String getAnalyticsId() {
        return "location_access_required_notice";
    }
}
