/*
 * Turns content-provider change notifications into UICallback calls. start registers this observer
 * for the subclass's URI, and each onChange then completes the callback with null. stop
 * unregisters the observer.
 */
package com.garnenex.diagnostic.data.monitor;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import com.garnenex.common.util.UICallback;

/**
 * A monitor that calls back when a content provider's data changes.
 */
abstract class ContentMonitor extends ContentObserver implements Monitor {
    private final ContentResolver contentResolver;
    private final UICallback<Void> callback;
    private final Uri uri;

    ContentMonitor(ContentResolver contentResolver, UICallback<Void> callback, Uri uri) {
        // No Handler is given, so onChange runs on the thread that delivers the notification.
        // complete then moves the call to the main thread.
        super(null);
        this.contentResolver = contentResolver;
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public final void start() {
        // The true flag also reports changes to URIs below this one, such as a single row.
        this.contentResolver.registerContentObserver(this.uri, true, this);
    }

    @Override
    public final void stop() {
        this.contentResolver.unregisterContentObserver(this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.callback.complete(null);
    }
}
