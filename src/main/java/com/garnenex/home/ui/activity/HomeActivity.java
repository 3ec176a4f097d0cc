package com.garnenex.home.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.home.model.TabState;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.tabbedmore.ui.fragment.TabbedMoreView;

/**
 * The app's start. It hosts the tabs (the More tab) and tells the tab it shows, through the
 * tab's observer, when it is shown (on resume) and hidden (on pause).
 */
public class HomeActivity extends AppCompatActivity {
    private TabbedView<TabState> tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tab = new TabbedMoreView(this);
        setTitle(this.tab.getTitleResId());
        setContentView(this.tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.tab.getObserver().next(new TabState(true));
    }

    @Override
    protected void onPause() {
        this.tab.getObserver().next(new TabState(false));
        super.onPause();
    }
}
