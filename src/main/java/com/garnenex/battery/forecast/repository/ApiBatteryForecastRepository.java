/*
 * Adapts the PocketGeek BatteryForecastApi to BatteryForecastRepository by wrapping its
 * minutes-left answer in a BatteryForecast.
 */
package com.garnenex.battery.forecast.repository;

import com.garnenex.battery.forecast.model.BatteryForecast;
import com.pocketgeek.alerts.data.model.ChargingType;
import com.pocketgeek.tools.BatteryForecastApi;

import java.util.Date;

/**
 * Forecasts with the PocketGeek battery forecast, which goes by the level alone.
 */
public final class ApiBatteryForecastRepository implements BatteryForecastRepository {
    private final BatteryForecastApi api;

    public ApiBatteryForecastRepository(BatteryForecastApi api) {
        this.api = api;
    }

    @Override
    public BatteryForecast getForecast(float level, ChargingType chargingType, float temperature, Date time) {
        // Only the level reaches the API, and charging type, temperature and time are never passed
        // on, so the forecast cannot depend on them.
        return new BatteryForecast(this.api.getMinutesLeft(level));
    }
}
