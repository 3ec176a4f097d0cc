/*
 * Fetches per-event deductible amounts from the backend in a background task and hands them to a
 * listener as a Deductible. getInstance builds a new controller each time. requestDeductible posts
 * an empty JSON body and copies every key of the answer's deductibles object into a map of
 * doubles. That map goes from doInBackground to onPostExecute, where null stands for any failure.
 */
package com.garnenex.protection.controller;

import android.content.Context;

import com.garnenex.base.api.BackendClient;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.protection.model.Deductible;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Asks the app's backend for the deductible: POST deductible, answered with
 * {"deductibles": {event id: amount}}.
 */
public class DeductibleController {
    private final Context context;

    private DeductibleController(Context context) {
        this.context = context;
    }

    public static DeductibleController getInstance(Context context) {
        // Only the application context is kept, so the controller never holds on to the caller's
        // own context.
        return new DeductibleController(context.getApplicationContext());
    }

    /**
     * Hands the listener the deductible on the main thread. When it can't be had, the listener
     * is not called.
     */
    public void requestDeductible(final DeductibleListener listener) {
        new ParallelAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    JSONObject answer = new BackendClient(context).post("deductible", new JSONObject())
                            .getJSONObject("deductibles");
                    Map<String, Double> amounts = new HashMap<>();
                    // Each key is an event id. An empty deductibles object still yields a
                    // Deductible, and every lookup on it gives null.
                    for (Iterator<String> ids = answer.keys(); ids.hasNext(); ) {
                        String id = ids.next();
                        // A value that isn't a number throws JSONException, which fails the whole
                        // load instead of skipping that id.
                        amounts.put(id, answer.getDouble(id));
                    }
                    return new Deductible(amounts);
                } catch (IOException | JSONException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object deductible) {
                if (deductible != null) {
                    listener.onDeductibleLoaded((Deductible) deductible);
                }
            }
        }.executeInParallel();
    }

    public interface DeductibleListener {
        void onDeductibleLoaded(Deductible deductible);
    }
}
