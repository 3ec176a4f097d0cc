package com.garnenex.battery.forecast.repository;

import com.garnenex.battery.forecast.model.BatteryForecast;
import com.pocketgeek.alerts.data.model.ChargingType;

import java.util.Date;

/**
 * Makes battery forecasts. getForecast may take a while, so call it off the main thread.
 */
public interface BatteryForecastRepository {
    /**
     * The forecast for a battery at the level (0 to 1), charging as given (null: not charging),
     * at the temperature (0: unknown), at the time.
     */
    BatteryForecast getForecast(float level, ChargingType chargingType, float temperature, Date time);
}
