package com.garnenex.lean;

import com.garnenex.lean.data.model.Analytic;

/**
 * Hands analytics events to the analytics service.
 */
public interface AnalyticsReporter {
    void track(Analytic analytic);

    void report(Analytic analytic);
}
