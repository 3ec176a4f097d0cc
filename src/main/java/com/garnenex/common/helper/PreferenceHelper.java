/*
 * Reads and writes int values in the default shared preferences, which are fetched once at
 * construction and shared by both methods.
 */
package com.garnenex.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes values in the app's default shared preferences.
 */
public final class PreferenceHelper {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        // apply updates memory at once and the disk later, so getInt sees the new value
        // immediately.
        preferences.edit().putInt(key, value).apply();
    }
}
