package com.garnenex.base.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.base.ui.fragment.UserPreferenceFragment;

/**
 * The app's settings screen, opened from the More tab. Its title is its manifest label.
 */
public class UserPreferenceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserPreferenceFragment())
                    .commit();
        }
    }
}
