/*
 * A WorkManager worker that reads 30 days of daily fitness totals from Google Fit and passes them
 * to Sender for the watch. startServiceFromPhone enqueues it as unique work. doWork checks the Fit
 * permission, builds one aggregate read of steps, distance, calories and activity segments with
 * one bucket per day, and starts it. The read answers asynchronously. On success, toDataMap turns
 * the buckets into six arrays, using the same end time computed in doWork to map each bucket to a
 * day index. A failed read is only logged, and doWork reports success either way.
 */
package watch.richface.shared.fit.service;

import android.content.Context;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.wearable.DataMap;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.util.Sender;

/**
 * Worker that reads the daily fitness totals of the last 30 days from Google Fit on the phone and
 * sends them to the watch: one float[30] per GoogleFitConstants.KEY_FIT_* key, index 0 = today.
 */
public class GoogleFitUpdateService extends Worker {
    private static final String TAG = "GoogleFitUpdateService";

    /**
     * The length of every array sent and the number of day buckets requested. Index DAYS - 1 is
     * the oldest day.
     */
    private static final int DAYS = 30;

    /**
     * Read access to the data behind the six metrics; GoogleFitActivity asks for the same.
     */
    public static final FitnessOptions FITNESS_OPTIONS = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
            .build();

    /**
     * WorkManager creates the worker itself through this two-argument constructor.
     */
    public GoogleFitUpdateService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Not connected to Google Fit: nothing is read or sent. The read answers through a listener,
     * so the send happens after the work has returned.
     */
    @Override
    public ListenableWorker.Result doWork() {
        final Context context = getApplicationContext();
        // The account is tied to FITNESS_OPTIONS, and hasPermissions checks it against the same
        // options.
        GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(context, FITNESS_OPTIONS);
        if (!GoogleSignIn.hasPermissions(account, FITNESS_OPTIONS)) {
            Log.d(TAG, "doWork: Google Fit is not connected, nothing sent");
            // Reporting success rather than failure means WorkManager does not retry while Fit is
            // not connected.
            return ListenableWorker.Result.success();
        }

        // Day buckets from the start of the day DAYS - 1 days ago to the end of today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding one day to today's midnight makes end the coming midnight. A run at 15:00, for
        // example, gets end at 00:00 tomorrow, so today's bucket covers the whole day.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        final long end = calendar.getTimeInMillis();
        // The range is 30 days of milliseconds, starting at the midnight 29 days before today's.
        long start = end - TimeUnit.DAYS.toMillis(DAYS);

        // Each aggregate comes back per bucket under its AGGREGATE_ type, and toDataMap matches on
        // those types. Activity segments come back as AGGREGATE_ACTIVITY_SUMMARY points that carry
        // an activity and a duration.
        DataReadRequest request = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
                .aggregate(DataType.TYPE_DISTANCE_DELTA)
                .aggregate(DataType.TYPE_CALORIES_EXPENDED)
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(start, end, TimeUnit.MILLISECONDS)
                .build();

        // context and end are final so that the anonymous listeners can capture them.
        Fitness.getHistoryClient(context, account).readData(request)
                .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                    @Override
                    public void onSuccess(DataReadResponse response) {
                        Sender.sendGoogleFitDataToWear(context, toDataMap(response, end));
                        Log.d(TAG, "doWork: Google Fit data sent");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "doWork: reading Google Fit failed", e);
                    }
                });
        return ListenableWorker.Result.success();
    }

    /**
     * Adds up each day bucket's points per metric; the day index counts back from the bucket that
     * ends at end.
     */
    private static DataMap toDataMap(DataReadResponse response, long end) {
        // The arrays start at zero, so a day with no bucket or no points is sent as 0.
        float[] steps = new float[DAYS];
        float[] distance = new float[DAYS];
        float[] calories = new float[DAYS];
        float[] walking = new float[DAYS];
        float[] running = new float[DAYS];
        float[] biking = new float[DAYS];
        long dayMillis = TimeUnit.DAYS.toMillis(1);

        for (Bucket bucket : response.getBuckets()) {
            // For example, the bucket starting at today's midnight begins one day before end,
            // giving 1 - 1 = 0. The bucket starting 29 days earlier gives 30 - 1 = 29. Integer
            // division drops any part-day remainder.
            int day = (int) ((end - bucket.getStartTime(TimeUnit.MILLISECONDS)) / dayMillis) - 1;
            for (DataSet dataSet : bucket.getDataSets()) {
                DataType type = dataSet.getDataType();
                for (DataPoint point : dataSet.getDataPoints()) {
                    // Each type check feeds one metric, and points of any other type are ignored.
                    if (type.equals(DataType.AGGREGATE_STEP_COUNT_DELTA)) {
                        // Step counts are read as ints and added into float slots.
                        steps[day] += point.getValue(Field.FIELD_STEPS).asInt();
                    } else if (type.equals(DataType.AGGREGATE_DISTANCE_DELTA)) {
                        distance[day] += point.getValue(Field.FIELD_DISTANCE).asFloat();
                    } else if (type.equals(DataType.AGGREGATE_CALORIES_EXPENDED)) {
                        calories[day] += point.getValue(Field.FIELD_CALORIES).asFloat();
                    } else if (type.equals(DataType.AGGREGATE_ACTIVITY_SUMMARY)) {
                        // Only walking, running and biking add to an array. Points for any other
                        // activity are skipped.
                        String activity = point.getValue(Field.FIELD_ACTIVITY).asActivity();
                        // FIELD_DURATION is in milliseconds, so the three activity arrays hold
                        // active milliseconds per day.
                        int duration = point.getValue(Field.FIELD_DURATION).asInt();
                        if (FitnessActivities.WALKING.equals(activity)) {
                            walking[day] += duration;
                        } else if (FitnessActivities.RUNNING.equals(activity)) {
                            running[day] += duration;
                        } else if (FitnessActivities.BIKING.equals(activity)) {
                            biking[day] += duration;
                        }
                    }
                }
            }
        }

        // Each key gets its whole DAYS-long array, even when some days are zero.
        DataMap dataMap = new DataMap();
        dataMap.putFloatArray(GoogleFitConstants.KEY_FIT_STEPS, steps);
        dataMap.putFloatArray(GoogleFitConstants.KEY_FIT_DISTANCE, distance);
        dataMap.putFloatArray(GoogleFitConstants.KEY_FIT_CALORIES, calories);
        dataMap.putFloatArray(GoogleFitConstants.KEY_FIT_WALKING, walking);
        dataMap.putFloatArray(GoogleFitConstants.KEY_FIT_RUNNING, running);
        dataMap.putFloatArray(GoogleFitConstants.KEY_FIT_BIKING, biking);
        return dataMap;
    }

    /**
     * Unique work under TAG with REPLACE: a newer request replaces a pending one, so one update
     * runs with the latest data.
     */
    public static void startServiceFromPhone() {
        Log.d(TAG, "Google Fit update requested");
        // A one-time request with no constraints, tagged with TAG, so it can run as soon as
        // WorkManager schedules it.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(GoogleFitUpdateService.class).addTag(TAG).build();
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);
    }
}
