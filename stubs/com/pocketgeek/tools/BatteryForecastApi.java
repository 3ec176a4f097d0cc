package com.pocketgeek.tools;

/**
 * Replaces the PocketGeek SDK's battery forecast: estimates from the charge level it is given,
 * draining at the pace of an average day's use.
 */
public final class BatteryForecastApi {
    /**
     * How long a full charge lasts at an average day's use.
     */
    private static final float HOURS_ON_FULL_CHARGE = 24f;

    /**
     * Minutes until a battery at this level (0 to 1) runs out.
     */
    public long getMinutesLeft(float level) {
        return Math.round(level * HOURS_ON_FULL_CHARGE * 60);
    }
}
