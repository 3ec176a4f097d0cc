package com.garnenex.base.util;

import com.garnenex.common.util.UICallback;

/**
 * An untyped {@link UICallback}: the producer calls complete, and {@link #onResult} runs on the
 * main thread.
 */
public abstract class ResultCallback extends UICallback<Object> {
    @Override
    protected final void onComplete(Object result) {
        onResult(result);
    }

    protected abstract void onResult(Object result);
}
