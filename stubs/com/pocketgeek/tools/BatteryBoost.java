package com.pocketgeek.tools;

/**
 * Replaces the PocketGeek SDK's battery boost model: the device settings that battery boost
 * tracks, because each costs battery while it is on.
 */
public enum BatteryBoost {
    NETWORK, CONTACTS, CALL_LOG, WIFI, BLUETOOTH;

    /**
     * FLAGGED: the setting is on and costs battery; CLEAR: it is not.
     */
    public enum Status {
        FLAGGED, CLEAR
    }
}
