package com.garnenex.notification;

import android.support.v7.app.AppCompatActivity;

/**
 * The notification settings screen (action com.garnenex.NOTIFICATION_SETTINGS). Its title is its
 * manifest label.
 */
public class NotificationSettingsActivity extends AppCompatActivity {
}
