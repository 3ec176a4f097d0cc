package com.garnenex.common.util;

/**
 * Receives values through {@link #next}. Subclasses override {@link #onChanged} or, to draw
 * each value, {@link #render}.
 */
public abstract class Observer<T> {
    public void next(T value) {
        onChanged(value);
    }

    protected void onChanged(T value) {
        render(value);
    }

    protected void render(T value) {
    }
}
