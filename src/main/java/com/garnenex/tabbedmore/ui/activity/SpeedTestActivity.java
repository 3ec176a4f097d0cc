package com.garnenex.tabbedmore.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The speed test tool, opened from its widget on the More tab. Its title is its manifest label.
 */
public class SpeedTestActivity extends AppCompatActivity {
}
