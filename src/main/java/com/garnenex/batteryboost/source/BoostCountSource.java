/*
 * Watches the CALL_LOG boost setting and pairs its status with the API's count for that setting;
 * BoostSource.subscribe builds this value only when the status is FLAGGED.
 */
package com.garnenex.batteryboost.source;

import android.support.v4.util.Pair;

import com.pocketgeek.tools.BatteryBoost;
import com.pocketgeek.tools.BatteryBoostApi;

/**
 * Reports the call log's status with how many calls it holds.
 */
public class BoostCountSource extends BoostSource<Pair<BatteryBoost.Status, Integer>> {
    public BoostCountSource(BatteryBoostApi api) {
        super(api, BatteryBoost.CALL_LOG);
    }

    @Override
    protected final Pair<BatteryBoost.Status, Integer> valueOf(BatteryBoost.Status status) {
        // The count is fetched again on each call.
        return Pair.create(status, this.api.getCount(BatteryBoost.CALL_LOG));
    }
}
