package com.garnenex.gdpr.helper;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's consent to analytics, which the settings screen's "user_analytic" checkbox shows
 * and sets. No consent until it is given.
 */
public final class GdprConsentManager {
    private final Context context;

    private GdprConsentManager(Context context) {
        this.context = context;
    }

    public static GdprConsentManager getInstance(Context context) {
        return new GdprConsentManager(context.getApplicationContext());
    }

    public boolean isAnalyticsAllowed() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("user_analytic", false);
    }
}
