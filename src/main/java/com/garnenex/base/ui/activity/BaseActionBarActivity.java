package com.garnenex.base.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.troubleshooting.ui.fragment.TroubleshootingArticleFragment;
import com.tmobile.helpdesk.android.R;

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
     * Shows the troubleshooting article of the tag over the screen; back closes it.
     */
    public void startTroubleshootingArticleFragment(String tag) {
        Bundle arguments = new Bundle();
        arguments.putString("url", getString(R.string.troubleshooting_article_url, Uri.encode(tag)));
        Fragment article = new TroubleshootingArticleFragment();
        article.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, article)
                .addToBackStack(null).commit();
    }

    /**
     * @return the name under which analytics records this screen.
     */
    protected abstract String getAnalyticsId();
}
