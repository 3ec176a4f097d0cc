/*
 * Treats null and zero-length strings alike as empty, so a string of only spaces still counts as
 * not empty.
 */
package com.garnenex.common.util;

/**
 * Null-safe string checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean notEmpty(String value) {
        return !isEmpty(value);
    }
}
