package com.pocketgeek.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.CallLog;
import android.provider.ContactsContract;

/**
 * Replaces the PocketGeek SDK's battery boost tool: reads each tracked setting from the system
 * services and the contacts and call log providers.
 */
public final class BatteryBoostApi {
    private final Context context;

    public BatteryBoostApi(Context context) {
        this.context = context;
    }

    /**
     * A setting is flagged when a connection is up, Wi-Fi or Bluetooth is on, or contacts or
     * calls are stored (they sync).
     */
    public BatteryBoost.Status getStatus(BatteryBoost setting) {
        boolean on;
        switch (setting) {
            case NETWORK:
                NetworkInfo network = ((ConnectivityManager) this.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                on = network != null && network.isConnected();
                break;
            case WIFI:
                on = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
                break;
            case BLUETOOTH:
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                on = adapter != null && adapter.isEnabled();
                break;
            default:
                on = getCount(setting) > 0;
        }
        return on ? BatteryBoost.Status.FLAGGED : BatteryBoost.Status.CLEAR;
    }

    /**
     * How many contacts (CONTACTS) or calls (CALL_LOG) the device holds; none when the app may
     * not read them.
     */
    public int getCount(BatteryBoost setting) {
        Uri uri = setting == BatteryBoost.CONTACTS ? ContactsContract.Contacts.CONTENT_URI : CallLog.Calls.CONTENT_URI;
        try (Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        } catch (SecurityException e) {
            return 0;
        }
    }
}
