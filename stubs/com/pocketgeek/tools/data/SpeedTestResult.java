package com.pocketgeek.tools.data;

/**
 * Replaces the PocketGeek SDK's speed test result: one measured connection speed.
 */
public final class SpeedTestResult {
    public final float downloadMbps;
    public final float uploadMbps;

    public SpeedTestResult(float downloadMbps, float uploadMbps) {
        this.downloadMbps = downloadMbps;
        this.uploadMbps = uploadMbps;
    }
}
