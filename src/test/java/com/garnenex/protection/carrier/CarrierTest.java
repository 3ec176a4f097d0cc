/*
 * Plain unit tests of how Carrier parses strings and which string resource each of its getters
 * returns per carrier.
 */
package com.garnenex.protection.carrier;

import static org.junit.Assert.assertEquals;

import com.tmobile.helpdesk.android.R;

import org.junit.Test;

public class CarrierTest {
    @Test
    public void fromStringIgnoresCaseAndMapsOthersToUnknown() {
        // A differently cased full name still resolves, but a bare prefix such as charter falls
        // back to UNKNOWN.
        assertEquals(Carrier.CHARTER, Carrier.fromString("Charter-Spectrum"));
        assertEquals(Carrier.UNKNOWN, Carrier.fromString("charter"));
        assertEquals("us-cellular", Carrier.USCC.toString());
    }

    @Test
    public void resourceGettersGiveCarrierStringsOrDefaults() {
        // Resource choices do not follow the names: VISIBLE gets the barclay alert, while BARCLAYS
        // gets the default one.
        assertEquals(R.string.barclay_external_manage_account_site_alert, Carrier.VISIBLE.getManageAccountAlertResId());
        assertEquals(R.string.external_manage_account_site_alert, Carrier.BARCLAYS.getManageAccountAlertResId());
        assertEquals(R.string.tmobile_store_locator_title, Carrier.TMOBILE.getStoreLocatorTitleResId());
        assertEquals(R.string.charter_file_claim_external_site_warning, Carrier.CHARTER.getFileClaimWarningResId());
        assertEquals(R.string.file_claim_external_site_warning, Carrier.XFINITY.getFileClaimWarningResId());
    }
}
