package com.garnenex.protection.carrier;

import android.content.res.Resources;

import com.garnenex.protection.model.Deductible;
import com.tmobile.helpdesk.android.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Names the covered events by id and, given a deductible, what a claim for each costs.
 */
public class CoveredEventsProvider {
    private static final Map<String, Integer> TITLES = new HashMap<>();

    static {
        TITLES.put("loss", R.string.covered_event_loss);
        TITLES.put("theft", R.string.covered_event_theft);
        TITLES.put("damage", R.string.covered_event_damage);
        TITLES.put("malfunction", R.string.covered_event_malfunction);
    }

    private final Resources resources;
    private final Deductible deductible;

    public CoveredEventsProvider() {
        this(null, null);
    }

    public CoveredEventsProvider(Resources resources, Deductible deductible) {
        this.resources = resources;
        this.deductible = deductible;
    }

    /**
     * @return the event's title, or 0 for an id this app doesn't name.
     */
    public int getTitleResId(String eventId) {
        Integer title = TITLES.get(eventId);
        return title != null ? title : 0;
    }

    /**
     * @return the event's deductible line, or null without a deductible for it.
     */
    public String getDeductibleText(String eventId) {
        Double amount = this.deductible != null ? this.deductible.getAmount(eventId) : null;
        return amount != null ? this.resources.getString(R.string.covered_event_deductible,
                NumberFormat.getCurrencyInstance().format(amount)) : null;
    }
}
