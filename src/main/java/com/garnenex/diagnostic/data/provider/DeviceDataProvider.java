/*
 * Reads this app's own version name and code from the package manager, looking the app up by its
 * own package name.
 */
package com.garnenex.diagnostic.data.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnenex.base.data.model.VersionInfo;

/**
 * Reads facts about this app on the device.
 */
public final class DeviceDataProvider {
    private final Context context;

    public DeviceDataProvider(Context context) {
        this.context = context;
    }

    /**
     * versionCode is deprecated from API 28, in favour of a long version code.
     */
    @SuppressWarnings("deprecation")
    public VersionInfo getVersionInfo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new VersionInfo(info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be found, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
