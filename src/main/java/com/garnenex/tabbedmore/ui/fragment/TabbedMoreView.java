/*
 * Builds the More tab's list of tools and keeps it current while the tab is shown. initView finds
 * each tool widget, wires clicks to activity launches (with an analytics event for the tool
 * entries) and creates the sources, monitors and receivers. onResume and onPause, driven by
 * VisibilityObserver, register and remove the receivers, subscribe the boost listeners and start
 * or stop up to five monitors. Each monitor callback re-subscribes one boost source, whose
 * listener sets one slot of boostSettingFlags and recounts the slots for the boost widget.
 * Feature-change broadcasts rerun updateToolsVisibility, and battery broadcasts start a background
 * forecast load.
 */
package com.garnenex.tabbedmore.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.View;

import com.garnenex.base.data.DataManager;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.ui.activity.DeveloperPreferencesActivity;
import com.garnenex.base.ui.activity.UserPreferenceActivity;
import com.garnenex.base.util.DeviceInfoProvider;
import com.garnenex.base.util.ResultCallback;
import com.garnenex.battery.forecast.model.BatteryForecast;
import com.garnenex.battery.forecast.repository.ApiBatteryForecastRepository;
import com.garnenex.battery.forecast.repository.BatteryForecastRepository;
import com.garnenex.battery.forecast.ui.activity.BatteryForecastActivity;
import com.garnenex.batteryboost.source.BoostCountSource;
import com.garnenex.batteryboost.source.BoostLevelSource;
import com.garnenex.batteryboost.source.BoostSource;
import com.garnenex.batteryboost.source.BoostStartSource;
import com.garnenex.batteryboost.source.BoostStatusSource;
import com.garnenex.batteryboost.source.BoostStopSource;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.UICallback;
import com.garnenex.connectivitytest.loader.SpeedTestResultLoader;
import com.garnenex.diagnostic.data.monitor.BluetoothMonitor;
import com.garnenex.diagnostic.data.monitor.CallLogMonitor;
import com.garnenex.diagnostic.data.monitor.ContactsMonitor;
import com.garnenex.diagnostic.data.monitor.Monitor;
import com.garnenex.diagnostic.data.monitor.NetworkMonitor;
import com.garnenex.diagnostic.data.monitor.WifiMonitor;
import com.garnenex.diagnostic.presenter.DataMonitorPresenter;
import com.garnenex.home.model.TabState;
import com.garnenex.home.ui.view.TabbedView;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.storage.manager.StorageManagerActivity;
import com.garnenex.storage.manager.usage.data.model.StorageUsage;
import com.garnenex.storage.manager.usage.repository.StorageUsageRepository;
import com.garnenex.storage.manager.widget.StorageManagerToolWidget;
import com.garnenex.tabbedmore.ui.activity.BatteryBoostActivity;
import com.garnenex.tabbedmore.ui.activity.SpeedTestActivity;
import com.garnenex.tabbedmore.ui.control.BatteryBoostToolWidget;
import com.garnenex.tabbedmore.ui.control.BatteryForecastToolWidget;
import com.garnenex.tabbedmore.ui.control.DataManagerToolWidget;
import com.garnenex.tabbedmore.ui.control.MoreItemLayout;
import com.garnenex.tabbedmore.ui.control.SpeedTestToolWidget;
import com.garnenex.tabbedmore.ui.model.DataMonitorSummary;
import com.pocketgeek.PocketGeekApi;
import com.pocketgeek.alerts.data.model.ChargingType;
import com.pocketgeek.alerts.data.model.DeviceStorage;
import com.pocketgeek.tools.BatteryBoost;
import com.pocketgeek.tools.BatteryBoostApi;
import com.pocketgeek.tools.StorageApi;
import com.pocketgeek.tools.data.SpeedTestResult;
import com.tmobile.helpdesk.android.R;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class TabbedMoreView extends TabbedView<TabState> {
    UICallback<BatteryBoost.Status> boostStopListener;
    UICallback<BatteryBoost.Status> boostStartListener;
    /**
     * One slot per tracked boost setting, true when its source last delivered a non-null result;
     * indexes 0 to 4 belong to the status, level, count, start and stop listeners in that order.
     */
    boolean[] boostSettingFlags;
    BatteryForecastRepository batteryForecastRepository;
    BatteryBoostToolWidget batteryBoostWidget;
    BatteryForecastToolWidget batteryForecastWidget;
    DataMonitorPresenter dataMonitorPresenter;
    Context context;
    UICallback<Pair<BatteryBoost.Status, Integer>> boostCountListener;
    UICallback<BatteryBoost.Status> boostStatusListener;
    UICallback<Pair<BatteryBoost.Status, Long>> boostLevelListener;
    BoostSource<BatteryBoost.Status> boostStartSource;
    BoostSource<BatteryBoost.Status> boostStopSource;
    BoostSource<BatteryBoost.Status> boostStatusSource;
    BoostSource<Pair<BatteryBoost.Status, Long>> boostLevelSource;
    BoostSource<Pair<BatteryBoost.Status, Integer>> boostCountSource;
    /**
     * Set once in initView from whether a default Bluetooth adapter exists; it decides the flag
     * count, whether bluetoothMonitor is created, and whether that monitor is started or stopped.
     */
    boolean bluetoothAvailable;
    private View toolsHeaderView;
    /**
     * Created lazily by getObserver and reset to null at the start of initView.
     */
    private Observer<TabState> observer;

    private Monitor networkMonitor;
    private Monitor contactsMonitor;
    private Monitor callLogMonitor;
    private Monitor wifiMonitor;
    private Monitor bluetoothMonitor;

    private ClientFeatureDao clientFeatureDao;

    private BroadcastReceiver featureChangedReceiver;
    private DataManagerToolWidget dataForecastWidget;
    private BroadcastReceiver batteryReceiver;

    private StorageUsageRepository storageUsageRepository;
    /**
     * Last usage result delivered by the repository; it stays null until the first loadUsage
     * callback, and the widget is bound with it as it stands.
     */
    private StorageUsage storageUsage;
    private DeviceStorage deviceStorage;
    private StorageManagerToolWidget storageManagerWidget;
    private SpeedTestToolWidget speedTestWidget;
    private View otherHeaderView;
    private MoreItemLayout devSettingsLayout;
    private UICallback<Void> networkCallback;
    private UICallback<Void> contactsCallback;
    private UICallback<Void> callLogCallback;
    private UICallback<Void> wifiCallback;
    private UICallback<Void> bluetoothCallback;

    @Override
    protected final void initView() {
        // Clearing the observer makes the next getObserver call build a fresh VisibilityObserver.
        observer = null;
        context = getContext();
        clientFeatureDao = DataManager.getInstance(context).getClientFeatureDao();

        // These monitor callbacks read the source and listener fields only when they run, so they
        // see the values assigned further down in this method as long as they run after it.
        networkCallback = new UICallback<Void>() {
            @Override
            protected void onComplete(Void result) {
                boostStatusSource.subscribe(boostStatusListener);
            }
        };

        boostStatusListener = new UICallback<BatteryBoost.Status>() {
            @Override
            protected void onComplete(BatteryBoost.Status result) {
                // Slot 0 is the status setting; after each write the whole array is recounted, so
                // the listeners may complete in any order.
                boostSettingFlags[0] = result != null;
                updateBoostCount();
            }
        };

        // A contacts change re-subscribes the level source so its listener gets a fresh result.
        contactsCallback = new UICallback<Void>() {
            @Override
            protected void onComplete(Void result) {
                boostLevelSource.subscribe(boostLevelListener);
            }
        };

        boostLevelListener = new UICallback<Pair<BatteryBoost.Status, Long>>() {
            @Override
            protected void onComplete(Pair<BatteryBoost.Status, Long> result) {
                boostSettingFlags[1] = result != null;
                updateBoostCount();
            }
        };

        // A call log change re-subscribes the count source, whose listener writes slot 2.
        callLogCallback = new UICallback<Void>() {
            @Override
            protected void onComplete(Void result) {
                boostCountSource.subscribe(boostCountListener);
            }
        };

        boostCountListener = new UICallback<Pair<BatteryBoost.Status, Integer>>() {
            @Override
            protected void onComplete(Pair<BatteryBoost.Status, Integer> result) {
                boostSettingFlags[2] = result != null;
                updateBoostCount();
            }
        };

        // A Wi-Fi change re-subscribes the start source, whose listener writes slot 3.
        wifiCallback = new UICallback<Void>() {
            @Override
            protected void onComplete(Void result) {
                boostStartSource.subscribe(boostStartListener);
            }
        };

        boostStartListener = new UICallback<BatteryBoost.Status>() {
            @Override
            protected void onComplete(BatteryBoost.Status result) {
                boostSettingFlags[3] = result != null;
                updateBoostCount();
            }
        };

        // A Bluetooth change re-subscribes the stop source; this callback is only handed to a
        // monitor when an adapter exists.
        bluetoothCallback = new UICallback<Void>() {
            @Override
            protected void onComplete(Void result) {
                boostStopSource.subscribe(boostStopListener);
            }
        };

        boostStopListener = new UICallback<BatteryBoost.Status>() {
            @Override
            protected void onComplete(BatteryBoost.Status result) {
                // the fifth flag only exists when the device has Bluetooth
                if (bluetoothAvailable) {
                    boostSettingFlags[4] = result != null;
                }
                // The count is refreshed even when no slot was written, leaving the four-slot
                // array as it was.
                updateBoostCount();
            }
        };

        // The storage repository combines the shared model cache with the storage API and is
        // refreshed from updateStorageVisibility.
        ModelCache modelCache = ModelCache.getInstance(context);
        StorageApi storageApi = PocketGeekApi.getInstance(context).getStorageApi();
        storageUsageRepository = new StorageUsageRepository(modelCache, storageApi);

        // All five boost sources share one BatteryBoostApi; they are subscribed in onResume and
        // again whenever the matching monitor fires.
        BatteryBoostApi api = PocketGeekApi.getInstance(getContext()).getBatteryBoostApi();
        boostStatusSource = new BoostStatusSource(api);
        boostLevelSource = new BoostLevelSource(api);
        boostCountSource = new BoostCountSource(api);
        boostStartSource = new BoostStartSource(api);
        boostStopSource = new BoostStopSource(api);
        bluetoothAvailable = BluetoothAdapter.getDefaultAdapter() != null;
        // The array length must match the count passed to setBoostSettingsWidgetList. Index 4
        // exists only when a Bluetooth adapter is present, which is why boostStopListener checks
        // bluetoothAvailable before writing it.
        boostSettingFlags = new boolean[bluetoothAvailable ? 5 : 4];

        batteryForecastRepository = new ApiBatteryForecastRepository(
                PocketGeekApi.getInstance(getContext()).getBatteryForecastApi());
        // Each monitor is paired with the callback for one boost source: network with status,
        // contacts with level, call log with count, Wi-Fi with start and Bluetooth with stop.
        networkMonitor = new NetworkMonitor(getContext(), networkCallback);
        contactsMonitor = new ContactsMonitor(getContext().getContentResolver(), contactsCallback);
        callLogMonitor = new CallLogMonitor(getContext().getContentResolver(), callLogCallback);
        wifiMonitor = new WifiMonitor(getContext(), wifiCallback);
        // Null when no adapter exists; the bluetoothAvailable checks in onResume and onPause keep
        // it from being started or stopped in that case.
        bluetoothMonitor = bluetoothAvailable ? new BluetoothMonitor(getContext(), bluetoothCallback) : null;

        // Any feature-change broadcast reruns the full visibility pass, which also reloads data
        // for the tools that stay visible.
        featureChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateToolsVisibility();
            }
        };

        toolsHeaderView = findViewById(R.id.more_tools_header);

        dataMonitorPresenter = new DataMonitorPresenter(PocketGeekApi.getInstance(context).getDataMonitorApi(),
                new DeviceInfoProvider(context));
        dataForecastWidget = (DataManagerToolWidget) findViewById(R.id.more_data_forecast);
        UICallback<DataMonitorSummary> dataMonitorCallback = createDataMonitorCallback();
        // The summary is loaded here before any feature check, and again whenever
        // updateToolsVisibility finds the data monitor enabled.
        dataMonitorPresenter.loadSummary(dataMonitorCallback);

        // Clicking the data widget reloads the summary in place instead of opening an activity.
        dataForecastWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataMonitorPresenter.loadSummary(createDataMonitorCallback());
            }
        });

        storageManagerWidget = (StorageManagerToolWidget) findViewById(R.id.more_settings_storage_manager);
        // The first bind happens at creation, with usage still null until the repository answers.
        refreshStorageUsage();
        storageManagerWidget.setOnClickListener(
                new AnalyticsClickListener(getContext(), null,
                        AnalyticsClickListener.ToolType.STORAGE_MANAGER));

        batteryBoostWidget = (BatteryBoostToolWidget) findViewById(R.id.more_settings_battery_boost);
        batteryBoostWidget.setOnClickListener(
                new AnalyticsClickListener(getContext(), null,
                        AnalyticsClickListener.ToolType.BATTERY_BOOST));
        // This count must equal the length of boostSettingFlags, which is 5 with Bluetooth and 4
        // without.
        batteryBoostWidget.setBoostSettingsWidgetList(bluetoothAvailable ? 5 : 4);

        speedTestWidget = (SpeedTestToolWidget) findViewById(R.id.more_tab_speedtest_widget);
        speedTestWidget.setOnClickListener(
                new AnalyticsClickListener(getContext(), null,
                        AnalyticsClickListener.ToolType.SPEED_TEST));

        batteryForecastWidget = (BatteryForecastToolWidget) findViewById(R.id.more_settings_battery_forecast);
        batteryForecastWidget.setOnClickListener(
                new AnalyticsClickListener(getContext(), null,
                        AnalyticsClickListener.ToolType.BATTERY_FORECAST));

        otherHeaderView = findViewById(R.id.more_other_header);

        MoreItemLayout appSettingsLayout =
                (MoreItemLayout) findViewById(R.id.more_settings_app_settings);

        // Any {app_name} placeholder in the settings title string is replaced by the app_name
        // string before the title is set.
        String settingsTitle = getResources().getString(R.string.app_name_settings);
        settingsTitle = settingsTitle.replace("{app_name}",
                getResources().getString(R.string.app_name));
        appSettingsLayout.setSettingsTitle(settingsTitle);
        appSettingsLayout.setOnClickListener(new IntentClickListener(getContext(),
                UserPreferenceActivity.class, null));

        // Shown or hidden by the developer_settings feature in updateDevSettingsVisibility.
        devSettingsLayout = (MoreItemLayout) findViewById(R.id.tabbed_dev_settings_launcher);
        devSettingsLayout.setOnClickListener(new IntentClickListener(getContext(),
                DeveloperPreferencesActivity.class, null));
    }

    @Override
    public final void onResume() {
        // Returns before any registration when the view already counts as active, pairing with the
        // opposite check in onPause.
        if (active) {
            return;
        }
        super.onResume();

        // register feature changed receiver
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(featureChangedReceiver,
                new IntentFilter("com.garnenex.FEATURE_CHANGED_EVENT"));

        // A new receiver is made on each resume and kept in a field so onPause can unregister it
        // and clear it.
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras default to -1; the guard rejects a missing level or a zero or
                // missing scale, which also avoids a division by zero. For level 45 and scale 100
                // the forecast gets 0.45, with a null charging type.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale > 0) {
                    updateBatteryForecast(level / (float) scale, null);
                }
            }
        };

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the current
        // battery state and a forecast load can follow soon after resume without waiting for a
        // change.
        getContext().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Subscribing here gives the boost count a current value at once; the monitors
        // re-subscribe single sources later as things change.
        boostStatusSource.subscribe(boostStatusListener);
        boostLevelSource.subscribe(boostLevelListener);
        boostCountSource.subscribe(boostCountListener);
        boostStartSource.subscribe(boostStartListener);
        boostStopSource.subscribe(boostStopListener);

        networkMonitor.start();
        contactsMonitor.start();
        callLogMonitor.start();
        wifiMonitor.start();
        if (bluetoothAvailable) {
            bluetoothMonitor.start();
        }

        // Run last, after the feature-change receiver is registered, so widget visibility matches
        // the current flags on every resume.
        updateToolsVisibility();
    }

    @Override
    public final void onPause() {
        // Skipped when not active, so a pause without a matching resume unregisters nothing.
        if (!active) {
            return;
        }
        super.onPause();

        networkMonitor.stop();
        contactsMonitor.stop();
        callLogMonitor.stop();
        wifiMonitor.stop();
        if (bluetoothAvailable) {
            bluetoothMonitor.stop();
        }

        // The null check and reset keep a second pause from unregistering a receiver that is
        // already gone.
        if (batteryReceiver != null) {
            getContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(featureChangedReceiver);
    }

    /**
     * Static with weak references so a pending load keeps neither the view, its widget nor its
     * repository reachable; if either is collected, the task ends without effect.
     */
    private static class ForecastLoadTask extends ParallelAsyncTask {
        private WeakReference<BatteryForecastRepository> repositoryRef;
        private WeakReference<BatteryForecastToolWidget> widgetRef;
        private float chargingLevel;
        private ChargingType chargingType;

        ForecastLoadTask(BatteryForecastRepository repo, BatteryForecastToolWidget widget,
                         Float chargingLevel, ChargingType chargingType) {
            this.repositoryRef = new WeakReference<>(repo);
            this.widgetRef = new WeakReference<>(widget);
            // The Float is unboxed here; updateBatteryForecast always passes a float value.
            this.chargingLevel = chargingLevel;
            this.chargingType = chargingType;
        }

        @Nullable
        @Override
        protected final Object doInBackground(Object[] params) {
            BatteryForecastRepository repo = this.repositoryRef.get();
            if (repo == null) {
                return null;
            }
            // The forecast is requested for the current time with the stored level and charging
            // type.
            return repo.getForecast(chargingLevel, chargingType, 0.0F, new Date());
        }

        @Override
        protected final void onPostExecute(Object result) {
            BatteryForecast forecast = (BatteryForecast) result;
            BatteryForecastToolWidget widget = this.widgetRef.get();
            // A collected widget or a null forecast leaves the widget showing whatever it had
            // before.
            if (widget == null || forecast == null) {
                return;
            }
            widget.setForecast(forecast);
        }
    }

    /**
     * Returns whether the widget is shown, which feeds updateHeaderVisibility; an enabled data
     * monitor also reloads its summary.
     */
    private boolean updateDataMonitorVisibility() {
        if (clientFeatureDao.isEnabled("tools.datamonitor")) {
            dataForecastWidget.setVisibility(View.VISIBLE);
            dataMonitorPresenter.loadSummary(createDataMonitorCallback());
            return true;
        } else {
            dataForecastWidget.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Each call builds a new callback that binds the presenter and the loaded summary to the data
     * widget.
     */
    private UICallback<DataMonitorSummary> createDataMonitorCallback() {
        return new UICallback<DataMonitorSummary>() {
            @Override
            protected void onComplete(DataMonitorSummary result) {
                dataForecastWidget.bind(dataMonitorPresenter, result);
            }
        };
    }

    private boolean updateBatteryBoostVisibility() {
        if (clientFeatureDao.isEnabled("tools.batteryboost")) {
            batteryBoostWidget.setVisibility(View.VISIBLE);
            return true;
        } else {
            batteryBoostWidget.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * When enabled, the widget is shown and the stored speed test results are loaded to fill its
     * latest-result line.
     */
    private boolean updateSpeedTestVisibility() {
        if (clientFeatureDao.isEnabled("tools.speedtest")) {
            speedTestWidget.setVisibility(View.VISIBLE);
            new SpeedTestResultLoader(getContext(), new SpeedTestResultLoader.Listener() {
                @Override
                public void onResultsLoaded(List<SpeedTestResult> speedTestResults) {
                    // Only the first list element is shown; an empty list clears the widget with
                    // null.
                    if (!speedTestResults.isEmpty()) {
                        final SpeedTestResult result = speedTestResults.get(0);
                        speedTestWidget.setLatestResult(result);
                        return;
                    }
                    speedTestWidget.setLatestResult(null);
                }
            }).load();
            return true;
        } else {
            speedTestWidget.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * When enabled, refresh is called on the repository before the widget is rebound through
     * refreshStorageUsage.
     */
    private boolean updateStorageVisibility() {
        if (clientFeatureDao.isEnabled("tools.storagemanager")) {
            storageManagerWidget.setVisibility(View.VISIBLE);
            storageUsageRepository.refresh();
            refreshStorageUsage();
            return true;
        } else {
            storageManagerWidget.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Binds twice: at once with the current device storage and the previous usage (null the first
     * time), then again when loadUsage delivers a new usage object.
     */
    private void refreshStorageUsage() {
        deviceStorage = storageUsageRepository.getDeviceStorage();
        storageManagerWidget.bind(deviceStorage, storageUsage);
        storageUsageRepository.loadUsage(new ResultCallback() {
            @Override
            protected void onResult(Object o) {
                storageUsage = (StorageUsage) o;
                storageManagerWidget.bind(deviceStorage, storageUsage);
            }
        });
    }

    private boolean updateBatteryForecastVisibility() {
        if (clientFeatureDao.isEnabled("tools.batteryforecast")) {
            batteryForecastWidget.setVisibility(View.VISIBLE);
            return true;
        } else {
            batteryForecastWidget.setVisibility(View.GONE);
            return false;
        }
    }

    private void updateDevSettingsVisibility() {
        if (clientFeatureDao.isEnabled("developer_settings")) {
            devSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            devSettingsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each update method both sets its widget's visibility and returns it; the tools header is
     * shown if any tool is, and the other header follows the tools header.
     */
    final void updateToolsVisibility() {
        boolean dataMonitorVisible = updateDataMonitorVisibility();
        boolean speedTestVisible = updateSpeedTestVisibility();
        boolean batteryForecastVisible = updateBatteryForecastVisibility();
        // Java evaluates arguments left to right, so the storage update runs after the battery
        // forecast update and before the battery boost update.
        boolean headerVisible =
                updateHeaderVisibility(dataMonitorVisible, updateStorageVisibility(),
                        batteryForecastVisible, updateBatteryBoostVisibility(), speedTestVisible);
        updateOtherHeaderVisibility(headerVisible);
        updateDevSettingsVisibility();
    }

    /**
     * True when at least one of the five tools is shown; with all five hidden the tools header is
     * removed as well.
     */
    private boolean updateHeaderVisibility(boolean dataMonitorVisible,
                                           boolean storageManagerVisible,
                                           boolean batteryForecastVisible,
                                           boolean batteryBoostVisible,
                                           boolean speedTestVisible) {
        if (!dataMonitorVisible && !storageManagerVisible && !batteryForecastVisible &&
                !batteryBoostVisible && !speedTestVisible) {
            toolsHeaderView.setVisibility(View.GONE);
            return false;
        } else {
            toolsHeaderView.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * The other header takes the same state as the tools header.
     */
    private void updateOtherHeaderVisibility(boolean headerVisible) {
        if (!headerVisible) {
            otherHeaderView.setVisibility(View.GONE);
        } else {
            otherHeaderView.setVisibility(View.VISIBLE);
        }
    }

    // Shows on the boost widget how many of the tracked settings are flagged
    private void updateBoostCount() {
        // Counts the true slots, e.g. flags [true, false, true, true] give 3.
        int enabledCount = 0;
        for (boolean enabled : boostSettingFlags) {
            if (enabled) {
                enabledCount++;
            }
        }
        batteryBoostWidget.setEnabledSettingsCount(enabledCount);
    }

    private void updateBatteryForecast(float chargingLevel, ChargingType chargingType) {
        // The task only starts while the forecast widget is shown, so a disabled forecast tool
        // never triggers a load.
        if (batteryForecastWidget.getVisibility() == View.VISIBLE) {
            new ForecastLoadTask(batteryForecastRepository, batteryForecastWidget,
                    chargingLevel, chargingType).executeInParallel(new Void[0]);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.tabbed_more_fragment;
    }

    @Override
    public final int getTitleResId() {
        return R.string.more;
    }

    @Override
    public final Observer<TabState> getObserver() {
        // Built on first request and reused until initView clears it.
        if (observer == null) {
            observer = new VisibilityObserver();
        }
        return observer;
    }

    @Override
    public final String getTabName() {
        // Fixed tab identifier returned for this view.
        return "overflow";
    }

    public TabbedMoreView(Context context) {
        super(context);
    }

    public TabbedMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbedMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens the given activity with an explicit intent built from the stored context and adds the
     * extras only when they are non-null.
     */
    private static class IntentClickListener implements View.OnClickListener {
        @SuppressWarnings("rawtypes")
        private Class activityClass;
        private Bundle extras = null;
        protected Context context;

        @SuppressWarnings("rawtypes")
        public IntentClickListener(Context context, Class activityClass, Bundle extras) {
            this.context = context;
            this.activityClass = activityClass;
            this.extras = extras;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, activityClass);
            if (this.extras != null) {
                i.putExtras(extras);
            }
            context.startActivity(i);
        }
    }

    /**
     * Shows the view before resuming and pauses before hiding, so receivers and monitors run only
     * while the tab is visible.
     */
    private final class VisibilityObserver extends Observer<TabState> {
        @Override
        protected void onChanged(TabState data) {
            if (data.visible) {
                setVisibility(VISIBLE);
                onResume();
            } else {
                onPause();
                setVisibility(GONE);
            }
        }
    }

    /**
     * Records a tool-opened analytics event with the tool's label, then opens the activity that
     * the tool type names.
     */
    private static final class AnalyticsClickListener extends IntentClickListener {
        private ToolType toolType;

        public AnalyticsClickListener(Context context, Bundle extras, ToolType toolType) {
            super(context, toolType.activityClass, null);
            this.toolType = toolType;
        }

        @Override
        public void onClick(View v) {
            AnalyticsTracker.getInstance(context).track(new Analytic.Builder()
                    .withEvent(Analytic.Event.GEEK_TOOL_OPENED)
                    .withProperty(Analytic.Property.TOOL, toolType.label)
                    .build());
            super.onClick(v);
        }

        /**
         * Each constant pairs the analytics label with the activity that the tool's click opens.
         */
        public enum ToolType {
            STORAGE_MANAGER("Storage manager", StorageManagerActivity.class),
            BATTERY_FORECAST("Battery forecast", BatteryForecastActivity.class),
            BATTERY_BOOST("Battery boost", BatteryBoostActivity.class),
            SPEED_TEST("Speed test", SpeedTestActivity.class);

            final String label;
            final Class<?> activityClass;

            ToolType(String label, Class<?> activityClass) {
                this.label = label;
                this.activityClass = activityClass;
            }
        }
    }
}
