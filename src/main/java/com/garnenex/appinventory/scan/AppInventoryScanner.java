/*
 * Snapshots the package names of installed apps into the private preferences file app_inventory
 * under the key packages; each refresh replaces the whole stored set.
 */
package com.garnenex.appinventory.scan;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the list of apps installed on the device.
 */
public final class AppInventoryScanner {
    private final Context context;

    public AppInventoryScanner(Context context) {
        this.context = context;
    }

    public void refresh() {
        Set<String> packages = new HashSet<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences("app_inventory", Context.MODE_PRIVATE).edit()
                .putStringSet("packages", packages)
                .apply();
    }
}
