package com.garnenex.base.ui.activity;

import android.app.Activity;

import com.garnenex.base.ui.activity.permission.PermissionFlow;

/**
 * Creates the {@link PermissionFlow} of a permission screen.
 */
public final class PermissionFlowFactory {
    private PermissionFlowFactory() {
    }

    public static PermissionFlow create(Activity activity) {
        return new PermissionFlow(activity);
    }
}
