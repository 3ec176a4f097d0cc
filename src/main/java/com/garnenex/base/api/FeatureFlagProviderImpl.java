/*
 * Answers FeatureFlagProvider queries by handing each one to the app's DataManager.
 */
package com.garnenex.base.api;

import android.content.Context;

import com.garnenex.base.data.DataManager;

/**
 * The feature flags of the app's store.
 */
public final class FeatureFlagProviderImpl implements FeatureFlagProvider {
    private final Context context;

    public FeatureFlagProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled(String feature) {
        // Nothing is cached, so each call reads the client_features store and the shipped list
        // again.
        return DataManager.getInstance(this.context).getFeatureFlags().isEnabled(feature);
    }
}
