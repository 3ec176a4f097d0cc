package com.garnenex.permissions.request.activity;

/**
 * How a permission request ends: with the permission granted, or by going to the app settings.
 */
public interface PermissionRequestCallbacks {
    void finishWithResult();

    void openAppSettings();
}
