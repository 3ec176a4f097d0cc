package com.garnenex.base.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * Facts about the device.
 */
public class DeviceInfoProvider {
    public DeviceInfoProvider(Context context) {
    }

    /**
     * When the device last started, in milliseconds since the epoch.
     */
    public long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
