package com.garnenex.protection.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenex.protection.carrier.CoveredEventsProvider;

/**
 * Lists the covered events, one row each: the title and, when there is one, the deductible.
 */
public class CoveredEventsLayout extends LinearLayout {
    public CoveredEventsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the events in place of those shown before. An id the provider doesn't name is shown
     * as it is.
     */
    public void setEvents(String[] eventIds, CoveredEventsProvider provider) {
        removeAllViews();
        for (String id : eventIds) {
            int titleResId = provider.getTitleResId(id);
            String text = titleResId != 0 ? getContext().getString(titleResId) : id;
            String deductible = provider.getDeductibleText(id);
            TextView row = new TextView(getContext());
            row.setText(deductible != null ? text + "\n" + deductible : text);
            addView(row);
        }
    }
}
