package com.garnenex.diagnostic.data.monitor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.garnenex.common.util.UICallback;

/**
 * Calls back when Bluetooth is turned on or off.
 */
public class BluetoothMonitor extends ReceiverMonitor {
    public BluetoothMonitor(Context context, UICallback<Void> callback) {
        super(context, callback, BluetoothAdapter.ACTION_STATE_CHANGED);
    }
}
