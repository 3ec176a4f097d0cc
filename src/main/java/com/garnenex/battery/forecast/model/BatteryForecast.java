package com.garnenex.battery.forecast.model;

/**
 * How long the battery is expected to last.
 */
public final class BatteryForecast {
    public final long minutesLeft;

    public BatteryForecast(long minutesLeft) {
        this.minutesLeft = minutesLeft;
    }
}
