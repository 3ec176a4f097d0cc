package com.pocketgeek.alerts.data.model;

/**
 * Replaces the PocketGeek SDK's charging type: how the device charges. No caller names one yet
 * (the battery forecast is asked with none), so it has no values.
 */
public enum ChargingType {
}
