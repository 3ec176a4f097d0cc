package com.garnenex.base.util;

import android.telephony.PhoneNumberUtils;

/**
 * Formats a phone number the US way; a number it can't format is shown as given.
 */
public class PhoneNumberFormatter implements SupportNumberFormatter {
    @Override
    public String format(String number) {
        String formatted = PhoneNumberUtils.formatNumber(number, "US");
        return formatted != null ? formatted : number;
    }
}
