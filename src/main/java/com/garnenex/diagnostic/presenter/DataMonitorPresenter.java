package com.garnenex.diagnostic.presenter;

import com.garnenex.base.util.DeviceInfoProvider;
import com.garnenex.common.util.UICallback;
import com.garnenex.tabbedmore.ui.model.DataMonitorSummary;
import com.pocketgeek.tools.DataMonitorApi;

/**
 * Sums up the device's data use for the data monitor widget.
 */
public class DataMonitorPresenter {
    private final DataMonitorApi api;
    private final DeviceInfoProvider deviceInfoProvider;

    public DataMonitorPresenter(DataMonitorApi api, DeviceInfoProvider deviceInfoProvider) {
        this.api = api;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    /**
     * Hands the callback the data used on mobile and, the rest, on Wi-Fi since the device started.
     */
    public void loadSummary(UICallback<DataMonitorSummary> callback) {
        long mobileBytes = this.api.getMobileBytes();
        callback.complete(new DataMonitorSummary(mobileBytes, this.api.getTotalBytes() - mobileBytes,
                this.deviceInfoProvider.getBootTime()));
    }
}
