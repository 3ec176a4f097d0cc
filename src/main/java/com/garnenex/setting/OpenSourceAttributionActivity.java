/*
 * Shows the bundled attribution text as the activity's whole content, in a plain TextView built in
 * code instead of an inflated layout.
 */
package com.garnenex.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tmobile.helpdesk.android.R;

/**
 * Lists the open source libraries the app ships.
 */
public class OpenSourceAttributionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView attributions = new TextView(this);
        attributions.setText(R.string.open_source_attributions);
        setContentView(attributions);
    }
}
