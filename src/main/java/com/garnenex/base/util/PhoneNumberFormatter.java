package com.garnenex.base.util;

/**
 * Formats a support phone number as {@link PhoneNumberUtilsImpl} formats phone numbers.
 */
public class PhoneNumberFormatter implements SupportNumberFormatter {
    @Override
    public String format(String number) {
        return new PhoneNumberUtilsImpl().getFormattedPhoneNumber(number);
    }
}
