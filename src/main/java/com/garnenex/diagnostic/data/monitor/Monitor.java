package com.garnenex.diagnostic.data.monitor;

/**
 * Watches one kind of device state. Between start and stop it calls back when that state
 * changes.
 */
public interface Monitor {
    void start();

    void stop();
}
