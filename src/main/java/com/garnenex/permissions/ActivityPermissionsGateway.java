package com.garnenex.permissions;

/**
 * Asks the system for a permission; the result comes back to the activity with the request code.
 */
public interface ActivityPermissionsGateway {
    void requestPermission(int requestCode, String permission);
}
