/*
 * Reuses BoostStatusSource for the BLUETOOTH setting, so subscribers get the raw status when it is
 * flagged and null otherwise.
 */
package com.garnenex.batteryboost.source;

import com.pocketgeek.tools.BatteryBoost;
import com.pocketgeek.tools.BatteryBoostApi;

/**
 * Reports Bluetooth's status.
 */
public class BoostStopSource extends BoostStatusSource {
    public BoostStopSource(BatteryBoostApi api) {
        super(api, BatteryBoost.BLUETOOTH);
    }
}
