package com.garnenex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting in the device's locale and time zone.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String getLocalFormatted(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
