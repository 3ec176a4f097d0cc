package com.garnenex.base.data.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmobile.helpdesk.android.R;

import java.util.UUID;

/**
 * What the app keeps about this device: its nickname, the line number the user gave, its id
 * (made on first use) and its tenant (the shipped one until another is stored).
 */
public final class CoreMetadata {
    private final Context context;
    private final SharedPreferences store;

    private CoreMetadata(Context context) {
        this.context = context;
        this.store = context.getSharedPreferences("core_metadata", Context.MODE_PRIVATE);
    }

    public static CoreMetadata getInstance(Context context) {
        return new CoreMetadata(context.getApplicationContext());
    }

    public String getNickname() {
        return store.getString("nickname", null);
    }

    public void setNickname(String nickname) {
        store.edit().putString("nickname", nickname).apply();
    }

    public String getLineNumberOverride() {
        return store.getString("line_number_override", null);
    }

    public void setLineNumberOverride(String lineNumber) {
        store.edit().putString("line_number_override", lineNumber).apply();
    }

    public synchronized String getDeviceId() {
        if (!store.contains("device_id")) {
            store.edit().putString("device_id", UUID.randomUUID().toString()).commit();
        }
        return store.getString("device_id", null);
    }

    public String getTenantId() {
        return store.getString("tenant_id", context.getString(R.string.tenant_id));
    }
}
