/*
 * Uses a boost setting's own status as its value: NETWORK by default, or any other setting chosen
 * through the package-private constructor.
 */
package com.garnenex.batteryboost.source;

import com.pocketgeek.tools.BatteryBoost;
import com.pocketgeek.tools.BatteryBoostApi;

/**
 * Reports the network connection's status.
 */
public class BoostStatusSource extends BoostSource<BatteryBoost.Status> {
    public BoostStatusSource(BatteryBoostApi api) {
        this(api, BatteryBoost.NETWORK);
    }

    /**
     * Only subclasses in this package can choose the setting.
     */
    BoostStatusSource(BatteryBoostApi api, BatteryBoost setting) {
        super(api, setting);
    }

    @Override
    protected final BatteryBoost.Status valueOf(BatteryBoost.Status status) {
        return status;
    }
}
