package com.garnenex.registration.permissions.prompt;

/**
 * Told when the phone permission has been requested from the system.
 */
public interface PhonePermissionListener {
    void setPermissionRequested(boolean permissionRequested);
}
