package com.garnenex.base.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the values kept in the app's default shared preferences.
 */
public final class PreferenceStore {
    private final Context context;

    PreferenceStore(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored value, or null when the key is unset.
     */
    public String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, null);
    }

    public void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, value).apply();
    }
}
