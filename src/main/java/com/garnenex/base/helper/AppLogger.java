/*
 * Wraps android.util.Log with a tag fixed per instance, so callers log errors without repeating
 * it.
 */
package com.garnenex.base.helper;

import android.util.Log;

/**
 * Logs through android.util.Log under one tag.
 */
public final class AppLogger {
    private final String tag;

    public AppLogger(String tag) {
        this.tag = tag;
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
