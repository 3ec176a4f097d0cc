/*
 * Carries out the permission-request callbacks for its activity: finishing it with RESULT_OK and a
 * fade-out exit, or opening this app's system settings page.
 */
package com.garnenex.permissions.request.activity;

import android.app.Activity;

import com.garnenex.base.helper.SettingsHelper;
import com.tmobile.helpdesk.android.R;

/**
 * Permission request implementation.
 */
public final class PermissionRequestController implements PermissionRequestCallbacks {

	private Activity activity = null;

	/**
	 * Creates instance of PermissionRequestController.
	 *
	 * @param activity request activity.
	 */
	public PermissionRequestController(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void finishWithResult() {
		// The isFinishing check keeps a repeated call from setting the result and finishing twice.
		if (activity != null && !activity.isFinishing()) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			// An enter animation of 0 means no animation for the screen underneath; only the
			// fade-out plays.
			activity.overridePendingTransition(0, R.anim.fade_out);
		}
	}

	@Override
	public final void openAppSettings() {
		if (activity != null) {
			SettingsHelper.openAppSettings(activity, activity.getPackageName());
		}
	}
}
