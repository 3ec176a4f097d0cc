package com.garnenex.storage.manager.usage.data.model;

/**
 * What uses the device's storage: the files in shared storage.
 */
public final class StorageUsage {
    public final long fileBytes;

    public StorageUsage(long fileBytes) {
        this.fileBytes = fileBytes;
    }
}
