package com.garnenex.base.helper;

import android.app.Activity;
import android.view.Window;

/**
 * Common window set-up for full-screen alert screens. Call before setContentView.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void setUp(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
