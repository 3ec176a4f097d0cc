package com.pocketgeek.alerts;

import android.content.Context;

/**
 * Replaces the PocketGeek SDK's alerts: the alerts the user chose to ignore are kept in the
 * shared preferences "pocketgeek_alerts" (key "ignored"), and a reset forgets them.
 */
public final class AlertsApi {
    private final Context context;

    public AlertsApi(Context context) {
        this.context = context;
    }

    public void resetIgnoredAlerts() {
        this.context.getSharedPreferences("pocketgeek_alerts", Context.MODE_PRIVATE).edit().remove("ignored").apply();
    }
}
