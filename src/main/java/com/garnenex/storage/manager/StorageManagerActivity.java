package com.garnenex.storage.manager;

import android.support.v7.app.AppCompatActivity;

/**
 * The storage manager tool, opened from its widget on the More tab. Its title is its manifest label.
 */
public class StorageManagerActivity extends AppCompatActivity {
}
