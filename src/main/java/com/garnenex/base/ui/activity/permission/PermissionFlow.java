package com.garnenex.base.ui.activity.permission;

import android.app.Activity;
import android.content.Intent;

import com.garnenex.dm.ui.activity.LocationAccessPermissionInfoActivity;
import com.garnenex.dm.ui.activity.LocationAccessPermissionRequiredNoticeActivity;

/**
 * What follows a location permission screen, taken from the extras of the screen's intent: a
 * grant starts the intent in {@link #EXTRA_NEXT_INTENT}, if any; a denial opens the required
 * notice; more info opens the info screen with the same extras.
 */
public final class PermissionFlow {
    public static final String EXTRA_NEXT_INTENT = "next_intent";

    private final Activity activity;
    private final Intent intent;

    public PermissionFlow(Activity activity) {
        this.activity = activity;
        this.intent = activity.getIntent();
    }

    public void onPermissionGranted() {
        Intent next = this.intent.getParcelableExtra(EXTRA_NEXT_INTENT);
        if (next != null) {
            this.activity.startActivity(next);
        }
    }

    public void onPermissionDenied() {
        this.activity.startActivity(new Intent(this.activity, LocationAccessPermissionRequiredNoticeActivity.class));
    }

    public void showMoreInfo() {
        this.activity.startActivity(new Intent(this.activity, LocationAccessPermissionInfoActivity.class)
                .putExtras(this.intent));
    }
}
