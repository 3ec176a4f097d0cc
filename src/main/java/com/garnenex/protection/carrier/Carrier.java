package com.garnenex.protection.carrier;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.tmobile.helpdesk.android.R;

/**
 * Carrier enumeration.
 */
public enum Carrier {
	/**
	 * Identifiers are matched case-insensitively by fromString and written back by toString for
	 * JSON.
	 */
	USCC("us-cellular"), BLUEGRASS("bluegrass"), XFINITY("xfinity"),
	/**
	 * The body below belongs to VISIBLE alone, so BARCLAYS keeps the default resources.
	 */
	BARCLAYS("barclays"), VISIBLE("visible") {
		@Override
		public final int getManageAccountAlertResId() {
			return R.string.barclay_external_manage_account_site_alert;
		}

		@Override
		public final int getPhoneGadgetAlertResId() {
			return R.string.barclay_external_phone_gadget_site_alert;
		}
	}, TMOBILE("tmobile") {
		@Override
		public final int getFileClaimWarningResId() {
			return R.string.tmobile_file_claim_external_site_warning;
		}

		@Override
		public final int getStoreLocatorTitleResId() {
			return R.string.tmobile_store_locator_title;
		}

		@Override
		public final int getStoreLocatorSummaryResId() {
			return R.string.tmobile_store_locator_summary;
		}

		@Override
		public final int getStoreLocatorExternalSummaryResId() {
			return R.string.tmobile_store_locator_external_summary;
		}
	},
	CHARTER("charter-spectrum") {
		@Override
		public final int getFileClaimWarningResId() {
			return R.string.charter_file_claim_external_site_warning;
		}
	},
	UNKNOWN("unknown");

	/**
	 * Create Carrier enum instance from string.
	 *
	 * @param value carrier string.
	 * @return Carrier enum value.
	 */
	@JsonCreator
	public static Carrier fromString(String value) {
		// value must not be null. Any identifier not listed here, including a different spelling,
		// maps to UNKNOWN.
		for (Carrier carrier : Carrier.values()) {
			if (value.equalsIgnoreCase(carrier.identifier)) {
				return carrier;
			}
		}
		// Never returns null, so callers can always call the resource getters.
		return UNKNOWN;
	}

	private final String identifier;

	Carrier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	@JsonValue
	public String toString() {
		// @JsonValue makes this identifier, not the constant name, the serialized form.
		return identifier;
	}

	/**
	 * @return carrier specific manage account alert resource.
	 */
	public int getManageAccountAlertResId() {
		// These defaults are shared by every carrier that does not override the getter.
		return R.string.external_manage_account_site_alert;
	}

	/**
	 * @return carrier specific file claim alert resource.
	 */
	public int getFileClaimWarningResId() {
		return R.string.file_claim_external_site_warning;
	}

	/**
	 * @return carrier specific phone gadget alert resource.
	 */
	public int getPhoneGadgetAlertResId() {
		return R.string.external_phone_gadget_site_alert;
	}

	/**
	 * @return carrier specific store locator title resource.
	 */
	public int getStoreLocatorTitleResId() {
		return R.string.store_locator_title;
	}

	/**
	 * @return carrier specific store locator summary resource.
	 */
	public int getStoreLocatorSummaryResId() {
		return R.string.store_locator_summary;
	}

	/**
	 * @return carrier specific store locator summary resource (External link version).
	 */
	public int getStoreLocatorExternalSummaryResId() {
		return R.string.store_locator_external_summary;
	}
}
