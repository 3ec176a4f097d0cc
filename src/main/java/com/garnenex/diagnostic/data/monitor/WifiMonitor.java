package com.garnenex.diagnostic.data.monitor;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.garnenex.common.util.UICallback;

/**
 * Calls back when Wi-Fi is turned on or off.
 */
public class WifiMonitor extends ReceiverMonitor {
    public WifiMonitor(Context context, UICallback<Void> callback) {
        super(context, callback, WifiManager.WIFI_STATE_CHANGED_ACTION);
    }
}
