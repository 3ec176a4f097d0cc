package com.garnenex.diagnostic.runner;

import com.garnenex.diagnostic.data.provider.DiagnosticsDataSource;

/**
 * Runs the device diagnostics. The checks themselves are the SDK's; the app keeps when they ran.
 */
public final class DiagnosticsRunner {
    private final DiagnosticsDataSource dataSource;

    public DiagnosticsRunner(DiagnosticsDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void run() {
        this.dataSource.recordRun(System.currentTimeMillis());
    }
}
