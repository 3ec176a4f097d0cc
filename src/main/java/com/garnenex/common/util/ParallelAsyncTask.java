package com.garnenex.common.util;

import android.os.AsyncTask;

/**
 * An AsyncTask that runs on the thread pool, beside other tasks, instead of one at a time.
 */
@SuppressWarnings({"rawtypes", "unchecked", "deprecation"})
public abstract class ParallelAsyncTask extends AsyncTask {
    public final AsyncTask executeInParallel(Object... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
