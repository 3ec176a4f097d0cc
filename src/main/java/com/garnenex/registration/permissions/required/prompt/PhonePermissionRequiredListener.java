package com.garnenex.registration.permissions.required.prompt;

/**
 * Opens the app settings, where a denied phone permission can still be granted.
 */
public interface PhonePermissionRequiredListener {
    void openAppSettings();
}
