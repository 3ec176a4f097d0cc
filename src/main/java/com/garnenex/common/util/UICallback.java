package com.garnenex.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Takes a result from any thread and hands it to {@link #onComplete} on the main thread.
 */
public abstract class UICallback<T> {
    public final void complete(final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onComplete(result);
            }
        });
    }

    protected abstract void onComplete(T result);
}
