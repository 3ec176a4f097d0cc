package com.garnenex.tabbedmore.ui.model;

/**
 * The device's data use since it started.
 */
public final class DataMonitorSummary {
    public final long mobileBytes;
    public final long wifiBytes;
    /**
     * When the counting began (the device's start), in milliseconds since the epoch.
     */
    public final long since;

    public DataMonitorSummary(long mobileBytes, long wifiBytes, long since) {
        this.mobileBytes = mobileBytes;
        this.wifiBytes = wifiBytes;
        this.since = since;
    }
}
