package com.garnenex.common.cache;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps loaded models in memory by key, one cache for each application.
 */
public final class ModelCache {
    private static final Map<Context, ModelCache> INSTANCES = new WeakHashMap<>();
    private final Map<String, Object> models = new ConcurrentHashMap<>();

    private ModelCache() {
    }

    public static synchronized ModelCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        ModelCache cache = INSTANCES.get(application);
        if (cache == null) {
            cache = new ModelCache();
            INSTANCES.put(application, cache);
        }
        return cache;
    }

    /**
     * Returns the model kept under the key, or null when there is none.
     */
    public Object get(String key) {
        return this.models.get(key);
    }

    public void put(String key, Object model) {
        this.models.put(key, model);
    }

    public void remove(String key) {
        this.models.remove(key);
    }
}
