/*
 * Observes the call log provider's URI and the rows beneath it, so any change to a call entry
 * completes the callback.
 */
package com.garnenex.diagnostic.data.monitor;

import android.content.ContentResolver;
import android.provider.CallLog;

import com.garnenex.common.util.UICallback;

/**
 * Calls back when the call log changes.
 */
public class CallLogMonitor extends ContentMonitor {
    public CallLogMonitor(ContentResolver contentResolver, UICallback<Void> callback) {
        super(contentResolver, callback, CallLog.Calls.CONTENT_URI);
    }
}
