/*
 * Supplies the coarse-location text for the generic permission request view: the rationale title
 * and message, the re-request button label, the required title and message, and the app-settings
 * button label. Each is read with getText, so any styling in the string resources is kept.
 */
package com.garnenex.permissions.request.location.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.permissions.request.ui.view.PermissionRequestViewImpl;
import com.tmobile.helpdesk.android.R;

/**
 * {@link PermissionRequestViewImpl} for the coarse location permission.
 */
public class CoarseLocationPermissionRequestViewImpl extends PermissionRequestViewImpl {

	/**
	 * Creates a new instance.
	 *
	 * @param context context.
	 */
	public CoarseLocationPermissionRequestViewImpl(@NonNull Context context) {
		// Only the context is passed on; the superclass decides when each text is used.
		super(context);
	}

	@Override
	protected final CharSequence getRationaleTitle() {
		return getContext().getText(R.string.coarse_location_permission_rational_title);
	}

	@Override
	protected final CharSequence getRationaleMessage() {
		return getContext().getText(R.string.coarse_location_permission_rational_message);
	}

	@Override
	protected final CharSequence getReRequestButtonText() {
		return getContext().getText(R.string.coarse_location_permission_re_request_button_text);
	}

	@Override
	protected final CharSequence getRequiredTitle() {
		return getContext().getText(R.string.coarse_location_permission_required_title);
	}

	@Override
	protected final CharSequence getRequiredMessage() {
		return getContext().getText(R.string.coarse_location_permission_required_message);
	}

	@Override
	protected final CharSequence getAppSettingsButtonText() {
		return getContext().getText(R.string.coarse_location_permission_app_settings_button_text);
	}
}
