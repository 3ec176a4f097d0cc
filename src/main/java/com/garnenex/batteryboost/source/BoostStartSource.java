/*
 * Reuses BoostStatusSource for the WIFI setting, so subscribers get the raw status when it is
 * flagged and null otherwise.
 */
package com.garnenex.batteryboost.source;

import com.pocketgeek.tools.BatteryBoost;
import com.pocketgeek.tools.BatteryBoostApi;

/**
 * Reports Wi-Fi's status.
 */
public class BoostStartSource extends BoostStatusSource {
    public BoostStartSource(BatteryBoostApi api) {
        super(api, BatteryBoost.WIFI);
    }
}
