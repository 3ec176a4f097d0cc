package com.garnenex.permissions.request.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.permissions.phone.PhonePermissionDialog;
import com.garnenex.permissions.request.location.ui.view.CoarseLocationPermissionRequestViewImpl;
import com.garnenex.permissions.request.ui.view.PermissionRequestViewImpl;
import com.garnenex.registration.permissions.prompt.PhonePermissionListener;
import com.garnenex.registration.permissions.required.prompt.PhonePermissionRequiredListener;

/**
 * Requests the permission named by {@link #EXTRA_PERMISSION}: coarse location at once, with the
 * coarse-location view after a denial; the phone state through the phone permission dialogs.
 * It ends with RESULT_OK once the permission is granted.
 */
public class PermissionRequestActivity extends AppCompatActivity
        implements ActivityPermissionsGateway, PhonePermissionListener, PhonePermissionRequiredListener {
    public static final String EXTRA_PERMISSION = "permission";
    // PhonePermissionDialog requests with this code; the coarse location request uses it too.
    private static final int REQUEST_CODE = 4321;

    private final PermissionRequestController controller = new PermissionRequestController(this);
    private final PhonePermissionDialog phonePermissionDialog = new PhonePermissionDialog();
    private String permission;
    private PermissionRequestViewImpl view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        if (isGranted()) {
            return; // onResume ends the request
        }
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(this.permission)) {
            this.view = new CoarseLocationPermissionRequestViewImpl(this);
            setContentView(this.view);
            requestPermission(REQUEST_CODE, this.permission);
        } else {
            showRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also catches a grant made in the app settings.
        if (isGranted()) {
            this.controller.finishWithResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.controller.finishWithResult();
        } else {
            showRequest();
        }
    }

    /**
     * Shows the rationale (the phone prompt) while the system offers one or before the first
     * request; otherwise the permission is denied for good and the required state shows.
     */
    private void showRequest() {
        final boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, this.permission);
        if (this.view != null) {
            this.view.show(rationale, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rationale) {
                        requestPermission(REQUEST_CODE, PermissionRequestActivity.this.permission);
                    } else {
                        PermissionRequestActivity.this.controller.openAppSettings();
                    }
                }
            });
        } else if (rationale || !getPreferences(MODE_PRIVATE).getBoolean(this.permission, false)) {
            this.phonePermissionDialog.showPhonePermissionPrompt(this, this, this);
        } else {
            this.phonePermissionDialog.showPhonePermissionRequired(this, this, AnalyticsTracker.getInstance(this));
        }
    }

    private boolean isGranted() {
        return ContextCompat.checkSelfPermission(this, this.permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(int requestCode, String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void setPermissionRequested(boolean permissionRequested) {
        getPreferences(MODE_PRIVATE).edit().putBoolean(this.permission, permissionRequested).apply();
    }

    @Override
    public void openAppSettings() {
        this.controller.openAppSettings();
    }
}
