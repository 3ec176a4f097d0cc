package com.garnenex.base.util;

/**
 * Formats a support phone number for display.
 */
public interface SupportNumberFormatter {
    String format(String number);
}
