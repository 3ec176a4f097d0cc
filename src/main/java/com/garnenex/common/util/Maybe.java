package com.garnenex.common.util;

/**
 * A value that may be absent. A null value counts as nothing.
 */
public final class Maybe<T> {
    private static final Maybe<?> NOTHING = new Maybe<>(null);

    private final T value;

    private Maybe(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> nothing() {
        return (Maybe<T>) NOTHING;
    }

    public static <T> Maybe<T> just(T value) {
        return value == null ? Maybe.<T>nothing() : new Maybe<>(value);
    }

    public boolean hasValue() {
        return value != null;
    }

    public T getValue() {
        return value;
    }
}
