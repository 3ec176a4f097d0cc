package com.garnenex.base.api;

import com.garnenex.base.data.provider.FeatureFlags;

/**
 * Tells which features are on.
 */
public interface FeatureFlagProvider extends FeatureFlags {
}
