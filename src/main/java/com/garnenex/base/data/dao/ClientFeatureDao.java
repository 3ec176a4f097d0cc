package com.garnenex.base.data.dao;

import android.content.Context;

import com.garnenex.base.data.provider.FeatureFlags;
import com.tmobile.helpdesk.android.R;

import java.util.Arrays;

/**
 * Tells which features are on. A feature is on as its store (shared preferences "client_features"
 * or, for device management, "md_features") says; a new install has none stored, so the lists
 * shipped in res/values/features.xml decide.
 */
public class ClientFeatureDao implements FeatureFlags {
    private final Context context;

    public ClientFeatureDao(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled(String feature) {
        return isOn("client_features", R.array.client_features, feature);
    }

    public boolean isMDEnabled(String feature) {
        return isOn("md_features", R.array.md_features, feature);
    }

    private boolean isOn(String store, int shippedId, String feature) {
        boolean shipped = Arrays.asList(this.context.getResources().getStringArray(shippedId)).contains(feature);
        return this.context.getSharedPreferences(store, Context.MODE_PRIVATE).getBoolean(feature, shipped);
    }
}
