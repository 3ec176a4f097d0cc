/*
 * Builds the user settings screen from an XML preference resource, then removes each row and
 * category that a feature flag, the diagnostics module state or stored data says should not
 * appear, and wires click listeners on the rows that remain. Tapping the phone number row starts
 * VerifyNumberTask in the background. Its answer either opens a verification activity whose result
 * returns through onActivityResult, or shows a manual entry dialog; valid input from that dialog
 * starts UpdateNumberTask. Both tasks hold the fragment weakly and live in Maybe slots, so only
 * one of each can be pending, and onPause cancels them and unregisters the shared-preference
 * listener that onResume registers. Changes to the diagnostics, Wi-Fi-only and OS notification
 * checkboxes are sent to analytics and broadcast locally.
 */
package com.garnenex.base.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.Toast;

import com.garnenex.appinventory.scan.AppInventoryScanner;
import com.garnenex.backup.settings.BackupSettings;
import com.garnenex.backup.settings.BackupSettingsFactory;
import com.garnenex.base.api.FeatureFlagProvider;
import com.garnenex.base.api.FeatureFlagProviderImpl;
import com.garnenex.base.data.DataManager;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.VersionInfo;
import com.garnenex.base.events.settings.SettingsChangeNotifier;
import com.garnenex.base.helper.AppLogger;
import com.garnenex.base.helper.NotificationClearer;
import com.garnenex.base.helper.PrivacyUrlBuilder;
import com.garnenex.base.helper.TermsUrlBuilder;
import com.garnenex.base.helper.UrlConfig;
import com.garnenex.base.phone.PhoneNumberLookup;
import com.garnenex.base.phone.PhoneNumberLookupFactory;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.data.DiagnosticsStore;
import com.garnenex.diagnostic.data.provider.DeviceDataProvider;
import com.garnenex.diagnostic.data.provider.DiagnosticsDataSource;
import com.garnenex.diagnostic.module.DiagnosticModule;
import com.garnenex.diagnostic.runner.DiagnosticsRunner;
import com.garnenex.gdpr.helper.GdprConsentManager;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.AnalyticsReporter;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentLoader;
import com.garnenex.registration.validation.NumberValidator;
import com.garnenex.registration.validation.RegistrationResult;
import com.garnenex.setting.OpenSourceAttributionActivity;
import com.garnenex.tmobile.policy.manager.PolicyManager;
import com.garnenex.verify.provider.LineNumberProvider;
import com.garnenex.verify.provider.LineNumberProviderImpl;
import com.garnenex.verify.request.VerificationRequestActivity;
import com.garnenex.verify.update.NumberUpdateManager;
import com.pocketgeek.PocketGeekApi;
import com.tmobile.helpdesk.android.R;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Reacts to the default SharedPreferences only between onResume and onPause. Everything else is
 * driven by the click and dialog listeners declared as fields at the end of the class.
 */
public class UserPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private static final AppLogger logger = new AppLogger(UserPreferenceFragment.class.getSimpleName());
    private PreferenceCategory aboutCategory;
    private Preference appInfoAccountPref;
    private Preference versionPref;
    private Preference deviceIdPref;
    private PreferenceCategory privacyCategory;
    private Preference privacyPref;
    private Preference termsPref;
    private Preference openSourcePref;
    private CheckBoxPreference wifiOnlyPref;
    private CheckBoxPreference osNotificationPref;
    private Preference notificationsPref;
    private Preference resetIgnoredAlertsPref;
    private AnalyticsReporter analyticsTracker;
    private CoreMetadata coreMetadata;
    private ClientFeatureDao featureDao;
    private LineNumberProvider lineNumberProvider;
    private DeviceDataProvider dataProvider;
    private VersionInfo versionInfo;
    private FeatureFlagProvider featureFlags;
    private BackupSettings backupSettings;
    private DiagnosticModule diagnosticModule;
    private PolicyManager policyManager;
    private DeductibleController deductibleController;
    private PolicyDocumentLoader policyDocumentLoader;
    private NumberValidator registrationValidator;
    private NumberUpdateManager numberUpdateManager;
    private SharedPreferences prefs;
    private PreferenceCategory generalCategory;
    private Preference nicknamePref;
    /**
     * Created only when the settings.nickname flag is on, together with nicknameDialog; both stay
     * null when the flag is off.
     */
    private EditText nicknameInput;
    AlertDialog nicknameDialog;
    /**
     * lineNumberDialog, incorrectLineNumberDialog, failureDialog and lineNumberInput are built
     * only in the settings.phone_number branch of onCreate, and the tasks and onActivityResult
     * show them.
     */
    private AlertDialog lineNumberDialog;
    private AlertDialog incorrectLineNumberDialog;
    private AlertDialog failureDialog;
    private EditText lineNumberInput;
    private Preference phoneNumberPref;
    /**
     * Maybe.nothing() means no task is pending. A slot holds just(task) from the moment the task
     * starts until its onPostExecute or onPause clears it, which stops a second tap from starting
     * a parallel task.
     */
    private Maybe<VerifyNumberTask> verifyTask;
    private Maybe<UpdateNumberTask> updateTask;

    public UserPreferenceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collaborators are created before the XML is inflated because the flag checks below read
        // featureDao and coreMetadata.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        this.coreMetadata = CoreMetadata.getInstance(this.getActivity().getApplicationContext());
        this.featureDao = DataManager.getInstance(this.getActivity()).getClientFeatureDao();
        this.lineNumberProvider = new LineNumberProviderImpl(this.featureDao);
        this.dataProvider = new DeviceDataProvider(this.getActivity());
        this.versionInfo = this.dataProvider.getVersionInfo();
        this.featureFlags = new FeatureFlagProviderImpl(this.getActivity());
        this.backupSettings = BackupSettingsFactory.create(this.getActivity());
        this.diagnosticModule = new DiagnosticModule(this.getActivity());
        this.analyticsTracker = AnalyticsTracker.getInstance(this.getActivity());
        this.policyManager = PolicyManager.getInstance(this.getActivity());
        this.deductibleController = DeductibleController.getInstance(this.getActivity());
        this.policyDocumentLoader = PolicyDocumentLoader.getInstance(this.getActivity());
        this.registrationValidator = new NumberValidator();
        // The update manager is assembled from the singletons and helpers created above, plus its
        // own logger tagged with its class name.
        this.numberUpdateManager = new NumberUpdateManager(this.coreMetadata, this.policyManager, this.deductibleController, this.policyDocumentLoader, this.analyticsTracker, IntercomGateway.getInstance(), this.featureFlags, new AppLogger(NumberUpdateManager.class.getSimpleName()));
        // Both task slots start empty so that the first phone number tap and the first valid entry
        // can each start a task.
        this.verifyTask = Maybe.nothing();
        this.updateTask = Maybe.nothing();
        // The preference rows must be inflated before any findPreference call below. Each feature
        // block then removes the rows it hides and sets showGeneral when it keeps one.
        this.addPreferencesFromResource(R.xml.preferences_user);
        this.generalCategory = (PreferenceCategory)this.findPreference("user_pref_general_key");
        this.nicknamePref = this.findPreference("pref_key_nickname");
        // Set once any preference of the general category stays visible
        boolean showGeneral = false;
        // With the flag off the row is removed and neither the input nor the dialog is created.
        if(!this.featureDao.isEnabled("settings.nickname")) {
            this.generalCategory.removePreference(this.nicknamePref);
        } else {
            // One EditText is inflated and reused by the dialog, so text left in it when the
            // dialog is cancelled is still there the next time it opens.
            this.nicknameInput = (EditText)LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_edit_text, null);
            this.nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
            this.nicknameInput.setMaxLines(1);
            // When no nickname is stored, the summary defined in the XML stays.
            if(StringUtils.notEmpty(this.coreMetadata.getNickname())) {
                this.nicknamePref.setSummary(this.coreMetadata.getNickname());
            }

            // The listener fields are assigned by field initializers when the fragment is
            // constructed. They are therefore non-null here, even though they are declared further
            // down.
            this.nicknameDialog = (new AlertDialog.Builder(this.getActivity())).setTitle(this.getString(R.string.user_pref_nickname_title)).setPositiveButton(this.getString(R.string.update), this.nicknameListener).setNegativeButton(this.getString(R.string.cancel), this.dismissListener).setView(this.nicknameInput).create();
            this.nicknamePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Returning true marks the click as handled.
                    UserPreferenceFragment.this.nicknameInput.requestFocus();
                    UserPreferenceFragment.this.nicknameDialog.show();
                    return true;
                }
            });
            showGeneral = true;
        }

        this.phoneNumberPref = this.findPreference("pref_key_phone_number");
        if(!this.featureDao.isEnabled("settings.phone_number")) {
            this.generalCategory.removePreference(this.phoneNumberPref);
        } else {
            // A stored override takes precedence. Otherwise the number read from the device is
            // shown if the lookup has one, and if neither exists the XML summary stays.
            if(StringUtils.isEmpty(this.coreMetadata.getLineNumberOverride())) {
                PhoneNumberLookup phoneNumber = PhoneNumberLookupFactory.create(this.getActivity());
                if(phoneNumber.getLineNumber().hasValue()) {
                    this.phoneNumberPref.setSummary(phoneNumber.getLineNumber().getValue());
                }
            } else {
                this.phoneNumberPref.setSummary(this.coreMetadata.getLineNumberOverride());
            }

            this.phoneNumberPref.setOnPreferenceClickListener(this.phoneNumberClickListener);
            // A second input, separate from the nickname input, is inflated from the same layout.
            this.lineNumberInput = (EditText)LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_edit_text, null);
            this.lineNumberInput.setMaxLines(1);
            // Only digits can be typed.
            this.lineNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.lineNumberDialog = (new AlertDialog.Builder(this.getActivity())).setTitle(this.getString(R.string.change_line_number_title)).setPositiveButton(this.getString(R.string.update), this.lineNumberListener).setNegativeButton(this.getString(R.string.cancel), this.dismissListener).setView(this.lineNumberInput).create();
            // Its OK button goes to incorrectDialogListener, which reopens lineNumberDialog so the
            // user can correct the entry.
            this.incorrectLineNumberDialog = (new AlertDialog.Builder(this.getActivity())).setTitle(this.getString(R.string.incorrect_line_number_title)).setMessage(this.getString(R.string.incorrect_line_number_text)).setPositiveButton(this.getString(R.string.ok), this.incorrectDialogListener).create();
            this.failureDialog = (new AlertDialog.Builder(this.getActivity())).setTitle(this.getString(R.string.failure_line_number_update_title)).setMessage(this.getString(R.string.failure_line_number_update_text)).setPositiveButton(this.getString(R.string.ok), this.dismissListener).create();
            showGeneral = true;
        }

        this.wifiOnlyPref = (CheckBoxPreference)this.findPreference("metric_upload_wifi_only");
        Preference diagnosticPref = this.findPreference("pref_key_device_diagnostics");
        // When diagnostic support is off, the opt-in, Wi-Fi-only and diagnostics rows are removed,
        // each after a null check because findPreference returns null for a key it cannot find.
        if(!this.featureDao.isMDEnabled("diagnostic.support")) {
            Preference diagOptInPref = this.findPreference("diag_opt_in");
            if(diagOptInPref != null) {
                this.generalCategory.removePreference(diagOptInPref);
            }

            if(this.wifiOnlyPref != null) {
                this.generalCategory.removePreference(this.wifiOnlyPref);
            }

            if(diagnosticPref != null) {
                this.generalCategory.removePreference(diagnosticPref);
            }
        } else {
            if(this.wifiOnlyPref != null) {
                // Wi-Fi-only upload can be edited only while diag_opt_in is on, and an unset value
                // counts as on. onSharedPreferenceChanged keeps this in step later.
                this.wifiOnlyPref.setEnabled(this.prefs.getBoolean("diag_opt_in", true));
            }

            // Opens the diagnostics screen through an implicit action. Returning false leaves the
            // click unhandled for the default preference handling.
            diagnosticPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent("com.garnenex.diagnostic.DIAGNOSTIC");
                    UserPreferenceFragment.this.startActivity(intent);
                    return false;
                }
            });
            showGeneral = true;
        }

        Preference backupPref = this.findPreference("pref_key_backup_settings");
        // Both flags are needed. For example, with backup on but backup.hyperlync off, the row is
        // removed and showGeneral is not set.
        boolean backupEnabled = this.featureDao.isEnabled("backup") && this.featureDao.isEnabled("backup.hyperlync");
        if(backupEnabled) {
            backupPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent("com.garnenex.backup.SETTINGS");
                    UserPreferenceFragment.this.startActivity(intent);
                    return false;
                }
            });
            showGeneral = true;
        } else {
            this.generalCategory.removePreference(backupPref);
        }

        this.osNotificationPref = (CheckBoxPreference)this.findPreference("os_notification_settings");
        this.notificationsPref = this.findPreference("pref_key_notifications");
        if(this.featureDao.isEnabled("tray_notifications")) {
            // The category counts as used if either the OS notification checkbox or the
            // notification settings row remains.
            boolean osNotificationShown = true;
            // shouldHideNotifications is evaluated twice with the same inputs, so the OS checkbox
            // and the notification settings row are either both kept or both removed.
            if(this.shouldHideNotifications()) {
                if(this.osNotificationPref != null) {
                    this.generalCategory.removePreference(this.osNotificationPref);
                }

                osNotificationShown = false;
            }

            boolean notificationsShown = true;
            if(this.shouldHideNotifications()) {
                if(this.notificationsPref != null) {
                    this.generalCategory.removePreference(this.notificationsPref);
                }

                notificationsShown = false;
            } else {
                // The settings row is greyed out while the OS notification checkbox is unchecked.
                // The os_notification_settings branch of onSharedPreferenceChanged updates it when
                // the box changes.
                this.notificationsPref.setEnabled(this.osNotificationPref.isChecked());
                this.notificationsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent("com.garnenex.NOTIFICATION_SETTINGS");
                        UserPreferenceFragment.this.startActivity(intent);
                        return false;
                    }
                });
            }

            if(osNotificationShown || notificationsShown) {
                showGeneral = true;
            }
        } else {
            // With tray notifications off, both rows go and showGeneral is left as it was.
            this.generalCategory.removePreference(this.osNotificationPref);
            this.generalCategory.removePreference(this.notificationsPref);
        }

        this.resetIgnoredAlertsPref = this.findPreference("pref_key_reset_ignored_alerts");
        // The reset row is kept only while the diagnostics module is not disabled.
        if(this.diagnosticModule.isDisabled()) {
            if(this.resetIgnoredAlertsPref != null) {
                this.generalCategory.removePreference(this.resetIgnoredAlertsPref);
            }
        } else {
            showGeneral = true;
            this.resetIgnoredAlertsPref.setOnPreferenceClickListener(this.resetAlertsClickListener);
        }

        Preference analyticPreference = this.findPreference("user_analytic");
        // The analytics row depends on the gdpr flag. When kept, its checkbox shows the consent
        // manager's current state rather than any value the preference stored itself.
        boolean analyticsEnabled = this.featureDao.isMDEnabled("gdpr");
        if(!analyticsEnabled) {
            if(analyticPreference != null) {
                this.generalCategory.removePreference(analyticPreference);
            }
        } else {
            ((CheckBoxPreference)analyticPreference).setChecked(GdprConsentManager.getInstance(this.getActivity()).isAnalyticsAllowed());
        }

        // analyticsEnabled is tested separately because the analytics branch never sets
        // showGeneral. The category survives if either that row or any row that set showGeneral
        // remains.
        if(!showGeneral && !analyticsEnabled) {
            this.getPreferenceScreen().removePreference(this.generalCategory);
        }

        // The privacy category follows the same pattern: it is removed from the screen only if the
        // privacy, terms and open source rows are all removed.
        boolean showPrivacy = false;
        this.privacyCategory = (PreferenceCategory)this.findPreference("user_pref_privacy_key");
        this.privacyPref = this.findPreference("user_pref_privacy_pref_key");
        if(!this.featureDao.isEnabled("settings.privacy_notice")) {
            this.privacyCategory.removePreference(this.privacyPref);
        } else {
            this.privacyPref.setOnPreferenceClickListener(this.privacyClickListener);
            showPrivacy = true;
        }

        this.termsPref = this.findPreference("user_pref_terms_key");
        if(!this.featureDao.isEnabled("settings.terms_of_service")) {
            this.privacyCategory.removePreference(this.termsPref);
        } else {
            this.termsPref.setOnPreferenceClickListener(this.termsClickListener);
            showPrivacy = true;
        }

        this.openSourcePref = this.findPreference("user_pref_open_source_attributions_key");
        if(!this.featureDao.isEnabled("settings.open_source_attributions")) {
            this.privacyCategory.removePreference(this.openSourcePref);
        } else {
            this.openSourcePref.setOnPreferenceClickListener(this.openSourceClickListener);
            showPrivacy = true;
        }

        if(!showPrivacy) {
            this.getPreferenceScreen().removePreference(this.privacyCategory);
        }

        this.aboutCategory = (PreferenceCategory)this.findPreference("user_pref_about_key");
        this.appInfoAccountPref = this.findPreference("user_pref_app_info_account_key");
        // The account row shows the stored login email and is removed unless that email is
        // non-empty.
        String email = DataManager.getInstance(this.getActivity()).getPreferenceStore().getString("user_login_info_email");
        if(StringUtils.notEmpty(email)) {
            this.appInfoAccountPref.setSummary(email);
        } else {
            this.aboutCategory.removePreference(this.appInfoAccountPref);
        }

        this.versionPref = this.findPreference("user_pref_app_info_version_key");
        // The summary has the form "<app name> <version name> (<version code>)", using the values
        // DeviceDataProvider reported during onCreate.
        this.versionPref.setSummary(this.getString(R.string.app_name) + " " + this.versionInfo.getName() + " (" + this.versionInfo.getCode() + ")");
        this.deviceIdPref = this.findPreference("user_pref_app_info_device_id_key");
        // Shows the device id and the tenant id joined by " - ".
        this.deviceIdPref.setSummary(this.coreMetadata.getDeviceId() + " - " + this.coreMetadata.getTenantId());
    }

    /**
     * True only when the diagnostics module is disabled and neither backup nor tips is enabled;
     * any one of these being available keeps the notification rows.
     */
    private boolean shouldHideNotifications() {
        return this.diagnosticModule.isDisabled() && !this.featureDao.isEnabled("backup") && !this.featureDao.isEnabled("tips");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits change handling to the time the
        // fragment is resumed.
        this.prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        // After cancel, a task's own reset of its slot in onPostExecute may not run, so the slot
        // is cleared here and a later tap or entry can start a fresh task.
        if(this.verifyTask.hasValue()) {
            this.verifyTask.getValue().cancel(true);
            this.verifyTask = Maybe.nothing();
        }

        if(this.updateTask.hasValue()) {
            this.updateTask.getValue().cancel(true);
            this.updateTask = Maybe.nothing();
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared ignoring case; keys other than these three are ignored.
        if(key.equalsIgnoreCase("diag_opt_in")) {
            // The default of true matches the one onCreate uses for the Wi-Fi-only row.
            boolean enabled = this.prefs.getBoolean(key, true);
            this.analyticsTracker.track((new Analytic.Builder()).withEvent(enabled?Analytic.Event.DIAGNOSTICS_ENABLED: Analytic.Event.DIAGNOSTICS_DISABLED).build());
            this.wifiOnlyPref.setEnabled(enabled);
            // Sends the key and value broadcast, then a separate FEATURE_CHANGED_EVENT broadcast
            // with no extras, and then notifies SettingsChangeNotifier.
            this.broadcastPreferenceChange(key, enabled);
            Intent intent = new Intent();
            intent.setAction("com.garnenex.FEATURE_CHANGED_EVENT");
            LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
            SettingsChangeNotifier.notifyChanged();
        } else if(key.equalsIgnoreCase("metric_upload_wifi_only")) {
            boolean enabled = this.prefs.getBoolean(key, true);
            this.analyticsTracker.track((new Analytic.Builder()).withEvent(enabled?Analytic.Event.UPLOAD_ON_WIFI_ONLY_ENABLED: Analytic.Event.UPLOAD_ON_WIFI_ONLY_DISABLED).build());
            this.broadcastPreferenceChange(key, enabled);
            // Besides the broadcast, the new setting is passed straight to the API singleton's
            // upload control.
            PocketGeekApi.getInstance(this.getActivity()).metricUploadOnWifiOnly(enabled);
        } else if(key.equalsIgnoreCase("os_notification_settings")) {
            // When the key is unset, the default comes from a boolean resource rather than a
            // hard-coded value.
            boolean enabled = this.prefs.getBoolean("os_notification_settings", this.getResources().getBoolean(R.bool.os_tray_notifications_default));
            this.notificationsPref.setEnabled(enabled);
            this.analyticsTracker.track((new Analytic.Builder()).withEvent(enabled?Analytic.Event.ALL_NOTIFICATIONS_ENABLED: Analytic.Event.ALL_NOTIFICATIONS_DISABLED).build());
            // init must run before getInstance so that the store exists when the setting is
            // recorded.
            DiagnosticsStore.init(this.getActivity().getApplicationContext());
            DiagnosticsStore.getInstance().recordSetting(this.getActivity().getApplicationContext(), "os_notification_settings", enabled, "", new Date(System.currentTimeMillis()));
            // Turning OS notifications off also clears the notifications already posted.
            if(!enabled) {
                (new NotificationClearer(this.getActivity())).clearAll();
            }
        }

    }

    /**
     * Sends a local broadcast carrying the preference key as "key" and its boolean as "value".
     */
    private void broadcastPreferenceChange(String featureName, boolean enabled) {
        Intent intent = new Intent();
        intent.setAction("com.garnenex.PREFERENCE_CHANGED_EVENT");
        intent.putExtra("key", featureName);
        intent.putExtra("value", enabled);
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 22 is the request code used to start VerificationRequestActivity
        if(requestCode == 22 && resultCode != Activity.RESULT_CANCELED) {
            // A successful result is honoured only with both extras present; otherwise it falls
            // through to the failure dialog.
            if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra("line_number") && data.hasExtra("id")) {
                // Every non-digit is stripped before display; for example "12-34 56" becomes
                // "123456".
                String lineNumber = data.getStringExtra("line_number").replaceAll("[\\D]", "");
                this.phoneNumberPref.setSummary(lineNumber);
                Toast.makeText(this.getActivity(), this.getString(R.string.success_line_number_update_text), Toast.LENGTH_LONG).show();
                return;
            }
            // A non-cancelled result that failed the check above, such as RESULT_OK without the
            // "id" extra, shows the failure dialog.
            if(resultCode != Activity.RESULT_CANCELED) {
                this.failureDialog.show();
            }
        }
    }

    /**
     * Performs the line number update off the main thread. The fragment is held through a
     * WeakReference so that a pending task does not keep a destroyed fragment alive.
     */
    private static final class UpdateNumberTask extends ParallelAsyncTask {
        private final String phoneNumber;
        private final Maybe<String> newNumber;
        private final WeakReference<UserPreferenceFragment> fragmentRef;

        UpdateNumberTask(String phoneNumber, Maybe<String> newPhoneNumber, UserPreferenceFragment fragment) {
            this.phoneNumber = phoneNumber;
            this.newNumber = newPhoneNumber;
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            UserPreferenceFragment fragment = this.fragmentRef.get();
            // If the fragment is gone or the task is cancelled, it returns nothing without calling
            // the manager. canVerifyNumber is evaluated here, on the background thread. newNumber
            // is Maybe.nothing() at the only place this task is created.
            return fragment != null && !this.isCancelled()? fragment.numberUpdateManager.updateLineNumber(this.phoneNumber, this.newNumber, fragment.lineNumberProvider.canVerifyNumber()):Maybe.nothing();
        }

        @Override
        protected final void onPostExecute(Object maybe) {
            Maybe number = (Maybe)maybe;
            UserPreferenceFragment fragment = this.fragmentRef.get();
            if(fragment != null) {
                // The slot is cleared before the activity check, so a new update can start even if
                // this result is never shown.
                fragment.updateTask = Maybe.nothing();
                // The UI is touched only while the activity exists and is not finishing; otherwise
                // the result is dropped.
                if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if(number.hasValue()) {
                        // A returned number replaces the summary; an empty result shows the
                        // failure dialog.
                        fragment.phoneNumberPref.setSummary((CharSequence)number.getValue());
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.success_line_number_update_text), Toast.LENGTH_LONG).show();
                    } else {
                        fragment.failureDialog.show();
                    }

                }
            }
        }
    }

    /**
     * Checks whether the number can be verified, off the main thread, and then picks the
     * verification activity or the manual entry dialog.
     */
    private static final class VerifyNumberTask extends ParallelAsyncTask {
        private final WeakReference<UserPreferenceFragment> fragmentRef;

        VerifyNumberTask(UserPreferenceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            UserPreferenceFragment fragment = this.fragmentRef.get();
            // Returns null when the fragment has been collected. onPostExecute then finds no
            // fragment and does nothing.
            return fragment != null? fragment.lineNumberProvider.canVerifyNumber():null;
        }

        @Override
        protected final void onPostExecute(Object booleanObject) {
            Boolean result = (Boolean)booleanObject;
            UserPreferenceFragment fragment = this.fragmentRef.get();
            if(fragment != null) {
                if(fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // Both null and false lead to the manual entry dialog.
                    if(result != null && result.booleanValue()) {
                        Intent intent = new Intent(fragment.getActivity(), VerificationRequestActivity.class);
                        // The activity is started for a result, and its answer comes back through
                        // onActivityResult.
                        intent.putExtra("extra_update_verified_number", true);
                        fragment.startActivityForResult(intent, 22);
                    } else {
                        fragment.lineNumberDialog.show();
                    }
                }

                // The slot is cleared even when the activity is finishing, so a later tap can
                // start a new check.
                fragment.verifyTask = Maybe.nothing();
            }
        }
    }

    /**
     * Stores whatever text was typed, empty included, without validation. It then marks the backup
     * settings dirty, records the analytics event, updates the summary if the row exists and
     * notifies SettingsChangeNotifier.
     */
    private DialogInterface.OnClickListener nicknameListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            String nickname = UserPreferenceFragment.this.nicknameInput.getText().toString();
            UserPreferenceFragment.this.coreMetadata.setNickname(nickname);
            UserPreferenceFragment.this.backupSettings.setDirty(true);
            UserPreferenceFragment.this.analyticsTracker.track((new Analytic.Builder()).withEvent(Analytic.Event.DEVICE_NICKNAME_UPDATED).build());
            if(UserPreferenceFragment.this.nicknamePref != null) {
                UserPreferenceFragment.this.nicknamePref.setSummary(nickname);
            }
            SettingsChangeNotifier.notifyChanged();
            dialog.dismiss();
        }
    };
    /**
     * Records the tap, then opens the privacy URL, built from the UrlConfig for this activity,
     * with ACTION_VIEW.
     */
    private Preference.OnPreferenceClickListener privacyClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
            UserPreferenceFragment.this.analyticsTracker.track((new Analytic.Builder()).withEvent(Analytic.Event.PRIVACY_LINK_TAPPED).build());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse((new PrivacyUrlBuilder(UrlConfig.INSTANCE.forContext(UserPreferenceFragment.this.getActivity()))).build()));
            UserPreferenceFragment.this.startActivity(intent);
            return false;
        }
    };
    /**
     * Works the same way as the privacy listener, with its own event and TermsUrlBuilder.
     */
    private Preference.OnPreferenceClickListener termsClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
            UserPreferenceFragment.this.analyticsTracker.track((new Analytic.Builder()).withEvent(Analytic.Event.TERMS_LINK_TAPPED).build());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse((new TermsUrlBuilder(UrlConfig.INSTANCE.forContext(UserPreferenceFragment.this.getActivity()))).build()));
            UserPreferenceFragment.this.startActivity(intent);
            return false;
        }
    };
    /**
     * Opens the attributions screen directly and records no analytics event.
     */
    private Preference.OnPreferenceClickListener openSourceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
            Intent intent = new Intent(UserPreferenceFragment.this.getActivity(), OpenSourceAttributionActivity.class);
            UserPreferenceFragment.this.startActivity(intent);
            return false;
        }
    };
    /**
     * The analytics event is recorded on every tap, but a new check starts only when no
     * VerifyNumberTask is pending, so repeated taps do not stack tasks.
     */
    private final Preference.OnPreferenceClickListener phoneNumberClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
            UserPreferenceFragment.this.analyticsTracker.track((new Analytic.Builder()).withEvent(Analytic.Event.UPDATE_DEVICE_NUMBER_TAPPED).build());
            if(!UserPreferenceFragment.this.verifyTask.hasValue()) {
                UserPreferenceFragment.this.verifyTask = Maybe.just(new VerifyNumberTask(UserPreferenceFragment.this));
                UserPreferenceFragment.this.verifyTask.getValue().executeInParallel(new Void[0]);
            }

            return true;
        }
    };
    /**
     * Records the event, resets ignored alerts, reruns diagnostics with a data source built on the
     * preference store, refreshes the app inventory and then shows a toast, all called in order on
     * the click thread.
     */
    private Preference.OnPreferenceClickListener resetAlertsClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
            UserPreferenceFragment.this.analyticsTracker.track((new Analytic.Builder()).withEvent(Analytic.Event.IGNORED_ALERTS_RESET).build());
            PocketGeekApi.getInstance(UserPreferenceFragment.this.getActivity()).getAlertsApi().resetIgnoredAlerts();
            DataManager dataManager = DataManager.getInstance(UserPreferenceFragment.this.getActivity());
            DiagnosticsDataSource dataSource = new DiagnosticsDataSource(dataManager.getPreferenceStore(), null);
            (new DiagnosticsRunner(dataSource)).run();
            (new AppInventoryScanner(UserPreferenceFragment.this.getActivity())).refresh();
            Toast.makeText(UserPreferenceFragment.this.getActivity(), UserPreferenceFragment.this.getResources().getString(R.string.ignored_alerts_reset), Toast.LENGTH_LONG).show();
            return false;
        }
    };
    /**
     * Reads the input, then dismisses the dialog. Input that validates as VALID starts an update
     * unless one is already pending; any other status shows the incorrect number dialog.
     */
    private DialogInterface.OnClickListener lineNumberListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            String newLineNumber = UserPreferenceFragment.this.lineNumberInput.getText().toString();
            dialog.dismiss();
            if(UserPreferenceFragment.this.registrationValidator.validate(newLineNumber) == RegistrationResult.Status.VALID) {
                if(!UserPreferenceFragment.this.updateTask.hasValue()) {
                    UserPreferenceFragment.this.updateTask = Maybe.just(new UpdateNumberTask(newLineNumber, Maybe.nothing(), UserPreferenceFragment.this));
                    UserPreferenceFragment.this.updateTask.getValue().executeInParallel(new Void[0]);
                }
            } else {
                UserPreferenceFragment.this.incorrectLineNumberDialog.show();
            }

        }
    };
    /**
     * Reopens the entry dialog after the error is acknowledged. The reused input still holds the
     * rejected text, so the user can edit it.
     */
    private DialogInterface.OnClickListener incorrectDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            UserPreferenceFragment.this.lineNumberDialog.show();
        }
    };
    /**
     * Shared by the cancel buttons and the failure dialog's OK button; it only closes the dialog.
     */
    private DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
}
