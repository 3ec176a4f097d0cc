package com.garnenex.verify.update;

import com.garnenex.base.api.FeatureFlagProvider;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.helper.AppLogger;
import com.garnenex.common.util.Maybe;
import com.garnenex.lean.AnalyticsReporter;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentLoader;
import com.garnenex.tmobile.policy.manager.PolicyManager;

import java.io.IOException;

/**
 * Puts a new line number on record: the backend gets it first, and the number it then holds
 * becomes the device's line-number override.
 */
public final class NumberUpdateManager {
    private final CoreMetadata coreMetadata;
    private final PolicyManager policyManager;
    private final AppLogger logger;

    public NumberUpdateManager(CoreMetadata coreMetadata, PolicyManager policyManager,
                               DeductibleController deductibleController, PolicyDocumentLoader documentLoader,
                               AnalyticsReporter analyticsReporter, IntercomGateway intercomGateway,
                               FeatureFlagProvider featureFlags, AppLogger logger) {
        this.coreMetadata = coreMetadata;
        this.policyManager = policyManager;
        this.logger = logger;
    }

    /**
     * Call it off the main thread.
     *
     * @param verificationId the id of the number's verification; nothing for a number entered by hand.
     * @return the number now on record, or nothing when the update failed.
     */
    public Maybe<String> updateLineNumber(String number, Maybe<String> verificationId, boolean canVerify) {
        try {
            String recorded = this.policyManager.updateLineNumber(this.coreMetadata.getDeviceId(), number, verificationId);
            this.coreMetadata.setLineNumberOverride(recorded);
            return Maybe.just(recorded);
        } catch (IOException e) {
            this.logger.error("Line number update failed", e);
            return Maybe.nothing();
        }
    }
}
