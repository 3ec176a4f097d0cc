package com.garnenex.base.helper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.tmobile.helpdesk.android.R;

/**
 * The base URL of the app's backend. It is a setting: the string resource backend_base_url,
 * which the preference of the same key overrides.
 */
public enum UrlConfig {
    INSTANCE;

    public String forContext(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("backend_base_url", null);
        return url != null ? url : context.getString(R.string.backend_base_url);
    }
}
