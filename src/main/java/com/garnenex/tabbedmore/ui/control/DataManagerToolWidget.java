/*
 * Fills its More-tab row value from a DataMonitorSummary, formatting the mobile and Wi-Fi byte
 * counts and the start of counting into one string.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;

import com.garnenex.common.util.TimeUtils;
import com.garnenex.diagnostic.presenter.DataMonitorPresenter;
import com.garnenex.tabbedmore.ui.model.DataMonitorSummary;
import com.tmobile.helpdesk.android.R;

/**
 * Shows the device's data use on mobile and Wi-Fi and since when it is counted.
 */
public class DataManagerToolWidget extends MoreItemLayout {
    public DataManagerToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(DataMonitorPresenter presenter, DataMonitorSummary summary) {
        Context context = getContext();
        // The two byte counts go through Formatter.formatShortFileSize for compact sizes. The
        // since timestamp goes to TimeUtils with a month-and-day pattern, so no time of day is
        // shown.
        setValue(context.getString(R.string.data_monitor_value,
                Formatter.formatShortFileSize(context, summary.mobileBytes),
                Formatter.formatShortFileSize(context, summary.wifiBytes),
                TimeUtils.getLocalFormatted(summary.since, "MMM d")));
    }
}
