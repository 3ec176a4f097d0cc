package com.garnenex.backup.settings;

import android.support.v7.app.AppCompatActivity;

/**
 * The backup settings screen (action com.garnenex.backup.SETTINGS). Its title is its manifest
 * label.
 */
public class BackupSettingsActivity extends AppCompatActivity {
}
