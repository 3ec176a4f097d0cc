package com.garnenex.lean;

import android.content.Context;
import android.util.Log;

import com.garnenex.lean.data.model.Analytic;

/**
 * The app's analytics reporter. The analytics service is an outside one: a log line under the
 * tag "Analytics" stands in for it, and nothing is sent anywhere.
 */
public final class AnalyticsTracker implements AnalyticsReporter {
    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    @Override
    public void track(Analytic analytic) {
        Log.i("Analytics", analytic.toString());
    }

    @Override
    public void report(Analytic analytic) {
        track(analytic);
    }
}
