package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.util.AttributeSet;

import com.tmobile.helpdesk.android.R;

/**
 * Shows how many of the settings that battery boost tracks are flagged.
 */
public class BatteryBoostToolWidget extends MoreItemLayout {
    private int settingsCount;

    public BatteryBoostToolWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets how many settings are tracked.
     */
    public void setBoostSettingsWidgetList(int settingsCount) {
        this.settingsCount = settingsCount;
    }

    public void setEnabledSettingsCount(int enabledCount) {
        setValue(getContext().getString(R.string.battery_boost_value, enabledCount, this.settingsCount));
    }
}
