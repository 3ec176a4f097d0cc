/*
 * Records device settings in the private preferences file "diagnostics_settings". The app sets up
 * the single shared instance once through init, and reads it back with getInstance. Each recorded
 * setting writes three entries, all built from the same key.
 */
package com.garnenex.diagnostic.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Keeps the device settings that diagnostics report: for each key its value, a detail and when
 * it was recorded.
 */
public final class DiagnosticsStore {
    private static DiagnosticsStore instance;

    private final SharedPreferences settings;

    private DiagnosticsStore(Context context) {
        this.settings = context.getSharedPreferences("diagnostics_settings", Context.MODE_PRIVATE);
    }

    /**
     * Any call after the first is ignored, so the context passed first decides which preferences
     * are used.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiagnosticsStore(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static synchronized DiagnosticsStore getInstance() {
        return instance;
    }

    public void recordSetting(Context context, String key, boolean value, String detail, Date time) {
        // For key "wifi" this writes "wifi", "wifi.detail" and "wifi.time" in milliseconds. apply
        // commits to memory at once and writes to disk in the background. A null time throws
        // NullPointerException before anything is saved.
        settings.edit()
                .putBoolean(key, value)
                .putString(key + ".detail", detail)
                .putLong(key + ".time", time.getTime())
                .apply();
    }
}
