/*
 * Fills its More-tab row value with a speed test's download and upload speeds in Mbps.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.pocketgeek.tools.data.SpeedTestResult;
import com.tmobile.helpdesk.android.R;

/**
 * Shows the latest speed test result.
 */
public class SpeedTestToolWidget extends MoreItemLayout {
    public SpeedTestToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the result; null clears it.
     */
    public void setLatestResult(SpeedTestResult result) {
        // Setting an empty string, rather than skipping the update, keeps an older result from
        // staying visible.
        setValue(result == null ? "" : getContext().getString(R.string.speed_test_value,
                result.downloadMbps, result.uploadMbps));
    }
}
