/*
 * Turns one system broadcast action into UICallback calls. start registers this receiver with a
 * filter for the subclass's action. Each matching broadcast then completes the callback with null,
 * and stop unregisters the receiver.
 */
package com.garnenex.diagnostic.data.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garnenex.common.util.UICallback;

/**
 * A monitor that calls back on each broadcast of a system action.
 */
abstract class ReceiverMonitor extends BroadcastReceiver implements Monitor {
    private final Context context;
    private final UICallback<Void> callback;
    private final String action;

    ReceiverMonitor(Context context, UICallback<Void> callback, String action) {
        this.context = context;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final void start() {
        this.context.registerReceiver(this, new IntentFilter(this.action));
    }

    @Override
    public final void stop() {
        // Only valid after start: unregistering a receiver that is not registered throws
        // IllegalArgumentException, so calling stop twice fails.
        this.context.unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent's extras are ignored, so the callback learns only that something changed.
        this.callback.complete(null);
    }
}
