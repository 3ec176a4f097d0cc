package com.garnenex.base.events.settings;

import android.util.Log;

/**
 * Announces that the user changed a setting. Nothing in this part of the app listens yet, so
 * the change is only logged.
 */
public final class SettingsChangeNotifier {
    private SettingsChangeNotifier() {
    }

    public static void notifyChanged() {
        Log.i("SettingsChangeNotifier", "settings changed");
    }
}
