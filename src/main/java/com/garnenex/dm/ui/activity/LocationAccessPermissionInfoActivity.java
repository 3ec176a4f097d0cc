/*
 * Explains why coarse location access is needed, with {app_name} in the header and body replaced
 * by the app's name, and asks for the permission when the button is pressed. The result is
 * reported to a PermissionFlow from PermissionFlowFactory, and then the activity finishes. A new
 * flow is created for each click and for each result.
 */
package com.garnenex.dm.ui.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.ui.activity.PermissionFlowFactory;
import com.garnenex.base.ui.activity.permission.PermissionFlow;
import com.tmobile.helpdesk.android.R;

public class LocationAccessPermissionInfoActivity extends AppCompatActivity {

    private Button grantPermissionButton;
    private TextView headerView;
    private TextView bodyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_access_permission_info);
        this.grantPermissionButton = (Button) findViewById(R.id.location_access_permission_info_grant_permission_button);
        this.grantPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permission = android.Manifest.permission.ACCESS_COARSE_LOCATION;
                PermissionFlow flow = PermissionFlowFactory.create(LocationAccessPermissionInfoActivity.this);
                // Runtime permission requests exist only from API 23. On older versions the
                // permission is granted at install, so the flow is told it is granted and the
                // screen closes at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 5367 tags this request, and onRequestPermissionsResult acts only on results
                    // that carry it.
                    LocationAccessPermissionInfoActivity.this.requestPermissions(new String[]{permission}, 5367);
                } else {
                    flow.onPermissionGranted();
                    LocationAccessPermissionInfoActivity.this.finish();
                }
            }
        });
        this.headerView = (TextView) findViewById(R.id.location_access_permission_info_header);
        this.bodyView = (TextView) findViewById(R.id.location_access_permission_info_body);
        this.headerView.setText(getResources().getString(R.string.location_access_permission_info_header)
                .replace("{app_name}", this.getResources().getString(R.string.app_name)));
        this.bodyView.setText(getResources().getString(R.string.location_access_permission_info_body)
                .replace("{app_name}", this.getResources().getString(R.string.app_name)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5367) {
            PermissionFlow flow = PermissionFlowFactory.create(this);
            // An empty grantResults, as after an interrupted request, is treated as a denial, the
            // same as an explicit refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                flow.onPermissionGranted();
            } else {
                flow.onPermissionDenied();
            }
            // The screen closes on either outcome and leaves the next step to the flow.
            finish();
        }
    }
}
