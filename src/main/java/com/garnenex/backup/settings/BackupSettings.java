package com.garnenex.backup.settings;

import android.content.SharedPreferences;

/**
 * Backup settings. Dirty marks that the device's settings changed since the last backup.
 */
public final class BackupSettings {
    private final SharedPreferences preferences;

    BackupSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void setDirty(boolean dirty) {
        preferences.edit().putBoolean("dirty", dirty).apply();
    }
}
