package com.pocketgeek.alerts.data.model;

/**
 * Replaces the PocketGeek SDK's device storage model: the size of the device's storage and how
 * much of it is free.
 */
public final class DeviceStorage {
    public final long totalBytes;
    public final long freeBytes;

    public DeviceStorage(long totalBytes, long freeBytes) {
        this.totalBytes = totalBytes;
        this.freeBytes = freeBytes;
    }
}
