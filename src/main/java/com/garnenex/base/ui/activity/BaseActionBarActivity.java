package com.garnenex.base.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;

/**
 * Base of the app's screens with an action bar. Each time the screen is shown it reports its
 * analytics id.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(this).track(new Analytic.Builder()
                .withEvent(Analytic.Event.SCREEN_VIEWED)
                .withProperty(Analytic.Property.SCREEN, getAnalyticsId())
                .build());
    }

    /**
     * @return the name under which analytics records this screen.
     */
    protected abstract String getAnalyticsId();
}
