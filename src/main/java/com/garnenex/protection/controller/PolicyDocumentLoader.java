package com.garnenex.protection.controller;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.garnenex.base.api.BackendClient;
import com.garnenex.common.util.ParallelAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Fetches a policy's documents from the app's backend. POST policy_documents {"policy_name"}
 * answers {"document": its path} or {"document": "none"}; the PDF at that path is saved in the
 * app's files (documents/policy.pdf) and handed on as a content Uri of the app's FileProvider.
 */
public class PolicyDocumentLoader {
    private static final String NONE = "none";
    private final Context context;

    private PolicyDocumentLoader(Context context) {
        this.context = context;
    }

    public static PolicyDocumentLoader getInstance(Context context) {
        return new PolicyDocumentLoader(context.getApplicationContext());
    }

    /**
     * Tells the listener, on the main thread, the document's Uri, that there is none, or that
     * loading failed.
     */
    public void loadDocuments(final String policyName, final DocumentLoadListener listener) {
        new ParallelAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    BackendClient client = new BackendClient(context);
                    String path = client.post("policy_documents", new JSONObject().put("policy_name", policyName))
                            .getString("document");
                    if (NONE.equals(path)) {
                        return NONE;
                    }
                    File file = new File(context.getFilesDir(), "documents/policy.pdf");
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(client.get(path));
                    }
                    return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                } catch (IOException | JSONException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Uri) {
                    listener.onDocumentLoaded((Uri) result);
                } else if (NONE.equals(result)) {
                    listener.onNoDocuments();
                } else {
                    listener.onLoadFailed();
                }
            }
        }.executeInParallel();
    }

    public interface DocumentLoadListener {
        void onDocumentLoaded(Uri documentUri);

        void onNoDocuments();

        void onLoadFailed();
    }
}
