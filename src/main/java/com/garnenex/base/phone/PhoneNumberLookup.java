package com.garnenex.base.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

/**
 * Reads the line number that Android reports for this device.
 */
public final class PhoneNumberLookup {
    private final Context context;

    PhoneNumberLookup(Context context) {
        this.context = context;
    }

    /**
     * Nothing when Android reports none or the app may not read it.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public Maybe<String> getLineNumber() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony.getLine1Number();
            return StringUtils.notEmpty(number) ? Maybe.just(number) : Maybe.<String>nothing();
        } catch (SecurityException e) {
            return Maybe.nothing();
        }
    }
}
