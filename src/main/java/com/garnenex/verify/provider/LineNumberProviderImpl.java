package com.garnenex.verify.provider;

import com.garnenex.base.data.dao.ClientFeatureDao;

/**
 * The line number can be verified while the feature "settings.phone_number.verification" is on.
 */
public final class LineNumberProviderImpl implements LineNumberProvider {
    private final ClientFeatureDao featureDao;

    public LineNumberProviderImpl(ClientFeatureDao featureDao) {
        this.featureDao = featureDao;
    }

    @Override
    public boolean canVerifyNumber() {
        return this.featureDao.isEnabled("settings.phone_number.verification");
    }
}
