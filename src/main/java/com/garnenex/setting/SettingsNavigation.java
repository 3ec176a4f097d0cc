package com.garnenex.setting;

import com.garnenex.home.ui.activity.HomeActivity;

/**
 * Where the app's screens lead.
 */
public final class SettingsNavigation {
    private SettingsNavigation() {
    }

    /**
     * The launcher activity.
     */
    public static Class<?> getMainActivityClass() {
        return HomeActivity.class;
    }
}
