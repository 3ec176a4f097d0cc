package com.garnenex.storage.manager.usage.repository;

import com.garnenex.base.util.ResultCallback;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.pocketgeek.alerts.data.model.DeviceStorage;
import com.pocketgeek.tools.StorageApi;

/**
 * The device's storage and its usage. Measuring the usage is slow, so it is kept in the model
 * cache until refresh.
 */
public class StorageUsageRepository {
    private static final String USAGE_KEY = "storage_usage";
    private final ModelCache modelCache;
    private final StorageApi storageApi;

    public StorageUsageRepository(ModelCache modelCache, StorageApi storageApi) {
        this.modelCache = modelCache;
        this.storageApi = storageApi;
    }

    /**
     * Drops the kept usage, so that the next load measures again.
     */
    public void refresh() {
        this.modelCache.remove(USAGE_KEY);
    }

    public DeviceStorage getDeviceStorage() {
        return this.storageApi.getDeviceStorage();
    }

    /**
     * Hands the callback a StorageUsage: the kept one, or one measured off the main thread.
     */
    public void loadUsage(final ResultCallback callback) {
        Object usage = this.modelCache.get(USAGE_KEY);
        if (usage != null) {
            callback.complete(usage);
            return;
        }
        new ParallelAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                StorageUsage measured = new StorageUsage(storageApi.getFileBytes());
                modelCache.put(USAGE_KEY, measured);
                return measured;
            }

            @Override
            protected void onPostExecute(Object measured) {
                callback.complete(measured);
            }
        }.executeInParallel();
    }
}
