/*
 * Watches the CONTACTS boost setting and pairs its status with the API's count for that setting;
 * BoostSource.subscribe builds this value only when the status is FLAGGED.
 */
package com.garnenex.batteryboost.source;

import android.support.v4.util.Pair;

import com.pocketgeek.tools.BatteryBoost;
import com.pocketgeek.tools.BatteryBoostApi;

/**
 * Reports the contacts' status with how many contacts there are.
 */
public class BoostLevelSource extends BoostSource<Pair<BatteryBoost.Status, Long>> {
    public BoostLevelSource(BatteryBoostApi api) {
        super(api, BatteryBoost.CONTACTS);
    }

    @Override
    protected final Pair<BatteryBoost.Status, Long> valueOf(BatteryBoost.Status status) {
        // The int count is widened to long to fit the pair's Long type, so no value is lost.
        return Pair.create(status, (long) this.api.getCount(BatteryBoost.CONTACTS));
    }
}
