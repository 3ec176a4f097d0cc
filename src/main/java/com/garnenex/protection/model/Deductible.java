package com.garnenex.protection.model;

import java.util.Map;

/**
 * What a claim costs, per covered-event id.
 */
public final class Deductible {
    private final Map<String, Double> amounts;

    public Deductible(Map<String, Double> amounts) {
        this.amounts = amounts;
    }

    /**
     * @return the amount for the event, or null when the event has none.
     */
    public Double getAmount(String eventId) {
        return this.amounts.get(eventId);
    }
}
