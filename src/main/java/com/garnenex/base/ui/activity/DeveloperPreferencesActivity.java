package com.garnenex.base.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The developer settings screen, opened from the More tab. Its title is its manifest label.
 */
public class DeveloperPreferencesActivity extends AppCompatActivity {
}
