package com.garnenex.base.data;

import android.content.Context;

import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.provider.FeatureFlags;

/**
 * The app's stored data: which features are on, and the user's preferences. It only wraps the
 * application's stores, so each call may hand out a new one.
 */
public final class DataManager {
    private final Context context;

    private DataManager(Context context) {
        this.context = context;
    }

    public static DataManager getInstance(Context context) {
        return new DataManager(context.getApplicationContext());
    }

    public ClientFeatureDao getClientFeatureDao() {
        return new ClientFeatureDao(this.context);
    }

    /**
     * The feature flags are kept with the client features.
     */
    public FeatureFlags getFeatureFlags() {
        return getClientFeatureDao();
    }

    public PreferenceStore getPreferenceStore() {
        return new PreferenceStore(this.context);
    }
}
