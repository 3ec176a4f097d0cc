package com.garnenex.batteryboost.source;

import com.garnenex.common.util.UICallback;
import com.pocketgeek.tools.BatteryBoost;
import com.pocketgeek.tools.BatteryBoostApi;

/**
 * Reports one tracked battery boost setting.
 */
public abstract class BoostSource<T> {
    protected final BatteryBoostApi api;
    private final BatteryBoost setting;

    BoostSource(BatteryBoostApi api, BatteryBoost setting) {
        this.api = api;
        this.setting = setting;
    }

    /**
     * Hands the callback the setting's value, or null when the setting is not flagged.
     */
    public final void subscribe(UICallback<T> callback) {
        BatteryBoost.Status status = this.api.getStatus(this.setting);
        callback.complete(status == BatteryBoost.Status.FLAGGED ? valueOf(status) : null);
    }

    protected abstract T valueOf(BatteryBoost.Status status);
}
