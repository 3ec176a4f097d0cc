package com.pocketgeek.tools;

import android.net.TrafficStats;

/**
 * Replaces the PocketGeek SDK's data monitor: the device's data use since it started, as
 * TrafficStats counts it (received and sent).
 */
public final class DataMonitorApi {
    public long getMobileBytes() {
        return count(TrafficStats.getMobileRxBytes()) + count(TrafficStats.getMobileTxBytes());
    }

    public long getTotalBytes() {
        return count(TrafficStats.getTotalRxBytes()) + count(TrafficStats.getTotalTxBytes());
    }

    private static long count(long bytes) {
        // a device that doesn't count reports UNSUPPORTED (-1)
        return Math.max(0, bytes);
    }
}
