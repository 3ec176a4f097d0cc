package com.garnenex.base.util;

import android.telephony.PhoneNumberUtils;

/**
 * Formats phone numbers for display, in the North American style the app's numbers use.
 */
public class PhoneNumberUtilsImpl {
    public String getFormattedPhoneNumber(String number) {
        String formatted = PhoneNumberUtils.formatNumber(number, "US");
        return formatted != null ? formatted : number;
    }
}
