package com.garnenex.tabbedmore.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The battery boost tool, opened from its widget on the More tab. Its title is its manifest label.
 */
public class BatteryBoostActivity extends AppCompatActivity {
}
