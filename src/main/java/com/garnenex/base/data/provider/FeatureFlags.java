package com.garnenex.base.data.provider;

/**
 * Tells whether a named feature is on.
 */
public interface FeatureFlags {
    boolean isEnabled(String feature);
}
