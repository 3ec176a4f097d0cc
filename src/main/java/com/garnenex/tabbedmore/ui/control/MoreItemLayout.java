package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmobile.helpdesk.android.R;

/**
 * A row of the More tab: a title (more_item_title) and, for a tool widget, a value
 * (more_item_value) under it.
 */
public class MoreItemLayout extends LinearLayout {
    public MoreItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSettingsTitle(String title) {
        ((TextView) findViewById(R.id.more_item_title)).setText(title);
    }

    protected void setValue(CharSequence value) {
        ((TextView) findViewById(R.id.more_item_value)).setText(value);
    }
}
