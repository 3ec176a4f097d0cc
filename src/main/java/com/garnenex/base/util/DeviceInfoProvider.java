package com.garnenex.base.util;

import android.content.Context;
import android.os.Build;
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

    public DeviceInfo getDeviceInfo() {
        boolean known = !Build.MODEL.isEmpty() && !Build.UNKNOWN.equals(Build.MODEL);
        return new DeviceInfo(known ? Build.MODEL : null);
    }

    /**
     * What the device is.
     */
    public static final class DeviceInfo {
        /**
         * The model's end-user-visible name, or null when unknown.
         */
        public final String friendlyModelName;

        DeviceInfo(String friendlyModelName) {
            this.friendlyModelName = friendlyModelName;
        }
    }
}
