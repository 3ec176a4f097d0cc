/*
 * Builds BackupSettings over the private preferences file backup_settings, giving other packages a
 * way past its package-private constructor.
 */
package com.garnenex.backup.settings;

import android.content.Context;

public final class BackupSettingsFactory {
    private BackupSettingsFactory() {
    }

    public static BackupSettings create(Context context) {
        return new BackupSettings(context.getSharedPreferences("backup_settings", Context.MODE_PRIVATE));
    }
}
