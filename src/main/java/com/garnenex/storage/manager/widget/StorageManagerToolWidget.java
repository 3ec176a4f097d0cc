package com.garnenex.storage.manager.widget;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;

import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garnenex.tabbedmore.ui.control.MoreItemLayout;
import com.pocketgeek.alerts.data.model.DeviceStorage;
import com.tmobile.helpdesk.android.R;

/**
 * Shows the device's free and total storage and, once measured, what its files use.
 */
public class StorageManagerToolWidget extends MoreItemLayout {
    public StorageManagerToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The usage may be null while it is not measured yet.
     */
    public void bind(DeviceStorage storage, StorageUsage usage) {
        Context context = getContext();
        String free = Formatter.formatShortFileSize(context, storage.freeBytes);
        String total = Formatter.formatShortFileSize(context, storage.totalBytes);
        setValue(usage == null ? context.getString(R.string.storage_value, free, total)
                : context.getString(R.string.storage_usage_value, free, total,
                        Formatter.formatShortFileSize(context, usage.fileBytes)));
    }
}
