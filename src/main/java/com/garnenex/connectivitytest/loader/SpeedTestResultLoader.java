package com.garnenex.connectivitytest.loader;

import android.content.Context;

import com.pocketgeek.tools.data.SpeedTestResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the stored speed test results, newest first. They are kept in the shared preferences
 * "speed_test_results" under "results": a JSON array, oldest first, of objects with "download"
 * and "upload" in Mbps.
 */
public class SpeedTestResultLoader {
    private final Context context;
    private final Listener listener;

    public SpeedTestResultLoader(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        List<SpeedTestResult> results = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(this.context.getSharedPreferences("speed_test_results",
                    Context.MODE_PRIVATE).getString("results", "[]"));
            for (int i = stored.length() - 1; i >= 0; i--) {
                JSONObject result = stored.getJSONObject(i);
                results.add(new SpeedTestResult((float) result.getDouble("download"),
                        (float) result.getDouble("upload")));
            }
        } catch (JSONException e) {
            // results that can't be read count as none
            results.clear();
        }
        this.listener.onResultsLoaded(results);
    }

    public interface Listener {
        void onResultsLoaded(List<SpeedTestResult> speedTestResults);
    }
}
