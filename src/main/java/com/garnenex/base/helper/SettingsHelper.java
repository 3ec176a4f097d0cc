package com.garnenex.base.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens pages of the system settings.
 */
public final class SettingsHelper {
    private SettingsHelper() {
    }

    /**
     * Opens the details page of the given app, where its permissions can be granted.
     */
    public static void openAppSettings(Activity activity, String packageName) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }
}
