package com.garnenex.tmobile.policy.manager;

import android.content.Context;

import com.garnenex.base.api.BackendClient;
import com.garnenex.common.util.Maybe;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Keeps the device's line on record with the app's backend, which holds the policy for it.
 */
public final class PolicyManager {
    private final Context context;

    private PolicyManager(Context context) {
        this.context = context;
    }

    public static PolicyManager getInstance(Context context) {
        return new PolicyManager(context.getApplicationContext());
    }

    /**
     * Sends the line number (and the id of its verification, if any) and returns the number the
     * backend now has on record. Call it off the main thread.
     */
    public String updateLineNumber(String deviceId, String lineNumber, Maybe<String> verificationId) throws IOException {
        try {
            JSONObject request = new JSONObject().put("device_id", deviceId).put("line_number", lineNumber);
            if (verificationId.hasValue()) {
                request.put("verification_id", verificationId.getValue());
            }
            return new BackendClient(context).post("line_number", request).getString("line_number");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
