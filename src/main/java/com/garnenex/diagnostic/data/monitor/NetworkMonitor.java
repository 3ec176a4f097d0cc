/*
 * Listens for connectivity broadcasts through the inherited receiver, so each network change
 * completes the callback on the main thread.
 */
package com.garnenex.diagnostic.data.monitor;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garnenex.common.util.UICallback;

/**
 * Calls back when the network connection changes.
 */
public class NetworkMonitor extends ReceiverMonitor {
    public NetworkMonitor(Context context, UICallback<Void> callback) {
        super(context, callback, ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
