/*
 * Fills its More-tab row value from a battery forecast.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.garnenex.battery.forecast.model.BatteryForecast;
import com.tmobile.helpdesk.android.R;

/**
 * Shows how long the battery is expected to last.
 */
public class BatteryForecastToolWidget extends MoreItemLayout {
    public BatteryForecastToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForecast(BatteryForecast forecast) {
        // minutesLeft is split into hours (divided by 60) and the remaining minutes (remainder by
        // 60). With integer arithmetic, 135 minutes gives 2 and 15.
        setValue(getContext().getString(R.string.battery_forecast_value,
                forecast.minutesLeft / 60, forecast.minutesLeft % 60));
    }
}
