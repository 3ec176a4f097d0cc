/*
 * Observes the contacts provider's URI and the rows beneath it, so any added, edited or removed
 * contact completes the callback.
 */
package com.garnenex.diagnostic.data.monitor;

import android.content.ContentResolver;
import android.provider.ContactsContract;

import com.garnenex.common.util.UICallback;

/**
 * Calls back when the contacts change.
 */
public class ContactsMonitor extends ContentMonitor {
    public ContactsMonitor(ContentResolver contentResolver, UICallback<Void> callback) {
        super(contentResolver, callback, ContactsContract.Contacts.CONTENT_URI);
    }
}
