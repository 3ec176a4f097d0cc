package com.garnenex.diagnostic.data.provider;

import com.garnenex.base.data.PreferenceStore;
import com.garnenex.diagnostic.data.DiagnosticsStore;

/**
 * Where a diagnostics run keeps its results: the app's preference store.
 */
public final class DiagnosticsDataSource {
    private final PreferenceStore preferences;

    /**
     * @param settings the store of recorded settings; this part of the app reads none and passes null.
     */
    public DiagnosticsDataSource(PreferenceStore preferences, DiagnosticsStore settings) {
        this.preferences = preferences;
    }

    public void recordRun(long time) {
        this.preferences.putString("diagnostics_last_run", String.valueOf(time));
    }
}
