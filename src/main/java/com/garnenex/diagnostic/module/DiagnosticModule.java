/*
 * Decides whether diagnostics are off by asking the shared DataManager's client feature DAO about
 * the feature key.
 */
package com.garnenex.diagnostic.module;

import android.content.Context;

import com.garnenex.base.data.DataManager;

/**
 * Device diagnostics, which the device-management feature "diagnostic.support" turns on.
 */
public final class DiagnosticModule {
    private final Context context;

    public DiagnosticModule(Context context) {
        this.context = context;
    }

    public boolean isDisabled() {
        // Returns true exactly when isMDEnabled returns false.
        return !DataManager.getInstance(this.context).getClientFeatureDao().isMDEnabled("diagnostic.support");
    }
}
