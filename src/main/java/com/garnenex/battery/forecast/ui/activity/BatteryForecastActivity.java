package com.garnenex.battery.forecast.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The battery forecast tool, opened from its widget on the More tab. Its title is its manifest label.
 */
public class BatteryForecastActivity extends AppCompatActivity {
}
