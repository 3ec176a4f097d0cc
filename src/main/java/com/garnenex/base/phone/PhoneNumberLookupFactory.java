/*
 * Creates PhoneNumberLookup instances for code outside its package, since its constructor is
 * package-private.
 */
package com.garnenex.base.phone;

import android.content.Context;

public final class PhoneNumberLookupFactory {
    private PhoneNumberLookupFactory() {
    }

    public static PhoneNumberLookup create(Context context) {
        return new PhoneNumberLookup(context);
    }
}
