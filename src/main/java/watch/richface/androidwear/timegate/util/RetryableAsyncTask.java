/*
 * AsyncTask base that lets a subclass rerun its own background work: retrySelf checks shouldRetry,
 * calls onPrepareForRetry and reruns doInBackground with the same params on the current thread,
 * otherwise cancels the task with interruption and returns null.
 */
package watch.richface.androidwear.timegate.util;

import android.os.AsyncTask;
import android.util.Log;

public abstract class RetryableAsyncTask<A, B, C> extends AsyncTask<A, B, C> {

    private static final String TAG = "RetryableAT";

    C retrySelf(A[] params) {
        if (shouldRetry()) {
            onPrepareForRetry();
            return doInBackground(params);
        }

        Log.d(TAG, "Should not retry, canceling task");
        cancel(true);
        return null;
    }

    public abstract boolean shouldRetry();

    public abstract void onPrepareForRetry();
}
