/*
 * Turns Wi-Fi on or off through the system WifiManager.
 */
package com.garnenex.common.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Switches device settings through the system services.
 */
public final class QuickSettingsHelper {
    private final Context context;

    public QuickSettingsHelper(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void turnWifiOnOff(boolean on) {
        // Getting the service from the application context keeps WifiManager from holding on to an
        // activity passed in as context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(on);
    }
}
