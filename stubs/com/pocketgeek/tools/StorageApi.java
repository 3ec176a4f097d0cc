package com.pocketgeek.tools;

import android.os.Environment;
import android.os.StatFs;

import com.pocketgeek.alerts.data.model.DeviceStorage;

import java.io.File;

/**
 * Replaces the PocketGeek SDK's storage tool: measures the data partition with StatFs and adds
 * up the files in shared storage.
 */
public final class StorageApi {
    public DeviceStorage getDeviceStorage() {
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        return new DeviceStorage(stats.getTotalBytes(), stats.getAvailableBytes());
    }

    /**
     * The bytes that the files in shared storage hold. It walks them all, so call it off the
     * main thread.
     */
    public long getFileBytes() {
        return sizeOf(Environment.getExternalStorageDirectory());
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
