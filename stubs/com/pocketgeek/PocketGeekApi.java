package com.pocketgeek;

import android.content.Context;

import com.pocketgeek.alerts.AlertsApi;
import com.pocketgeek.tools.BatteryBoostApi;
import com.pocketgeek.tools.BatteryForecastApi;
import com.pocketgeek.tools.DataMonitorApi;
import com.pocketgeek.tools.StorageApi;

/**
 * Replaces the PocketGeek SDK's entry point (com.pocketgeek.PocketGeekApi), which is served
 * nowhere. It hands out the tools, each of which reads the device's state when asked, so each
 * call may hand out a new one.
 */
public final class PocketGeekApi {
    private final Context context;

    private PocketGeekApi(Context context) {
        this.context = context;
    }

    public static PocketGeekApi getInstance(Context context) {
        return new PocketGeekApi(context.getApplicationContext());
    }

    public StorageApi getStorageApi() {
        return new StorageApi();
    }

    public BatteryBoostApi getBatteryBoostApi() {
        return new BatteryBoostApi(this.context);
    }

    public BatteryForecastApi getBatteryForecastApi() {
        return new BatteryForecastApi();
    }

    public DataMonitorApi getDataMonitorApi() {
        return new DataMonitorApi();
    }

    public AlertsApi getAlertsApi() {
        return new AlertsApi(this.context);
    }

    /**
     * Whether usage metrics are uploaded on Wi-Fi only, kept in the shared preferences
     * "pocketgeek" under "metric_upload_wifi_only".
     */
    public void metricUploadOnWifiOnly(boolean wifiOnly) {
        this.context.getSharedPreferences("pocketgeek", Context.MODE_PRIVATE).edit()
                .putBoolean("metric_upload_wifi_only", wifiOnly).apply();
    }
}
