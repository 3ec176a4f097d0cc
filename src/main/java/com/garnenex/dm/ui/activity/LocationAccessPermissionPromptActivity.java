/*
 * Location-permission prompt with two buttons. The more-info button hands off to the flow's
 * showMoreInfo. The grant button requests ACCESS_COARSE_LOCATION, reports the outcome to a
 * PermissionFlow and then finishes. Back goes up to the parent activity instead of just closing
 * this one.
 */
package com.garnenex.dm.ui.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.Button;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.ui.activity.PermissionFlowFactory;
import com.garnenex.base.ui.activity.permission.PermissionFlow;
import com.tmobile.helpdesk.android.R;

public class LocationAccessPermissionPromptActivity extends BaseActionBarActivity {

    private Button moreInfoButton;
    private Button grantPermissionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_access_permission_prompt);
        this.moreInfoButton = (Button) findViewById(R.id.location_access_permission_prompt_more_info_button);
        this.grantPermissionButton = (Button) findViewById(R.id.location_access_permission_prompt_grant_permission_button);
        this.moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionFlowFactory.create(LocationAccessPermissionPromptActivity.this).showMoreInfo();
                // This sets the next window transition, with the incoming screen sliding in from
                // the bottom while this one stays still. It comes after showMoreInfo so that it
                // applies to whatever that call opens.
                LocationAccessPermissionPromptActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
            }
        });
        this.grantPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permission = android.Manifest.permission.ACCESS_COARSE_LOCATION;
                PermissionFlow flow = PermissionFlowFactory.create(LocationAccessPermissionPromptActivity.this);
                // Below API 23 there are no runtime requests, so the permission counts as granted
                // and the flow is told so directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 2345 is the code matched in onRequestPermissionsResult; results with any
                    // other code are ignored there.
                    LocationAccessPermissionPromptActivity.this.requestPermissions(new String[]{permission}, 2345);
                } else {
                    flow.onPermissionGranted();
                    LocationAccessPermissionPromptActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2345) {
            PermissionFlow flow = PermissionFlowFactory.create(this);
            // Empty results, as after an interrupted request, count as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                flow.onPermissionGranted();
            } else {
                flow.onPermissionDenied();
            }
            // The screen finishes whether the permission was granted or denied.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // NavUtils opens the parent activity declared for this one, so Back leads up the hierarchy
        // instead of only finishing this screen.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected String getAnalyticsId() {
        return "location_access_prompt";
    }
}
