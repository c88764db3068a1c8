/*
 * Sends a new Firebase token to the server in the background through WorkManager. startOneTime
 * puts the token into the input data and enqueues it as unique work named by TAG, replacing any
 * request still pending. doWork reads the token back under the same "token" key and posts it with
 * a blocking Retrofit call, which is allowed because Worker runs doWork on a background thread.
 */
package watch.richface.androidwear.timegate.firebase;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import retrofit2.Response;

import watch.richface.shared.http.RetrofitHttpUtil;

/**
 * Worker that posts an FCM token to the server once, and again later while the server answers
 * with an error.
 */
public class RegistrationIntentService extends Worker {
    /**
     * Serves as log tag, work tag and unique work name alike.
     */
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private Response<String> sendRegistrationToServer(String token) throws IOException {
        return RetrofitHttpUtil.getService().postToken(token).execute();
    }

    @Override
    public ListenableWorker.Result doWork() {
        // The key must match the one written in startOneTime; if it is missing, getString returns
        // null and null is posted.
        String token = getInputData().getString("token");
        Response<String> response = null;
        try {
            response = sendRegistrationToServer(token);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException ends this request for good, while an error HTTP status below returns
            // retry() and gets WorkManager's backoff.
            return ListenableWorker.Result.failure();
        }
        if (response == null || !response.isSuccessful()) {
            return ListenableWorker.Result.retry();
        }
        Log.d(TAG, "doWork: Successfully sent token");
        return ListenableWorker.Result.success();
    }

    public static void startOneTime(String token) {
        Log.d(TAG, "New Token received");
        Data data = new Data.Builder().putString("token", token).build();
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(RegistrationIntentService.class).addTag(TAG).setInputData(data).build();
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, myWorkRequest);
    }
}
