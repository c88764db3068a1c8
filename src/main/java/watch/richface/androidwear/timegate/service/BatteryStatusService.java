/*
 * A WorkManager worker that reads the phone's current battery level from the sticky
 * battery-changed broadcast and sends it, with a timestamp, as a DataMap through Sender. doWork
 * and outside callers both go through sendBatteryLevelNow, which reads the level and hands it to
 * sendBatteryLevel. startPeriodic enqueues this worker as unique periodic work named by TAG, so
 * repeated calls leave a single schedule instead of stacking copies.
 */
package watch.richface.androidwear.timegate.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.wearable.DataMap;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.util.Sender;

public class BatteryStatusService extends Worker {

    private static final String TAG = "BatteryStatusService";
    private static final boolean DEBUG = false;
    private final Context context;

    public BatteryStatusService(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "onStartCommand: ");
        sendBatteryLevelNow(context);
        return Result.success();
    }

    public static void sendBatteryLevelNow(Context context) {
        // Passing a null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, so there is nothing to unregister; a null result means no
        // level is sent.
        Intent i = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (i != null) {
            // The raw level is sent unscaled (EXTRA_SCALE is not read), and -1 is sent as-is if
            // the extra is missing.
            int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            sendBatteryLevel(context, level);
        }
    }

    private static void sendBatteryLevel(final Context context, final int level) {
        Log.d(TAG, "sendBatteryLevel:" + level);

        DataMap dataMap = new DataMap();
        // Each map carries the wall-clock send time in milliseconds next to the level.
        dataMap.putLong("dateTime", System.currentTimeMillis());
        dataMap.putInt("KEY_PHONE_BATTERY_LEVEL", level);
        Sender.sendDataMap(context, dataMap);
    }


    /**
     * The 15-minute period is WorkManager's minimum periodic interval; REPLACE cancels any
     * existing work with the same unique name, so each call restarts the schedule from now.
     */
    public static void startPeriodic(@NonNull Context context) {
        // Define a PeriodicWorkRequest for the task
        PeriodicWorkRequest periodicWork = new PeriodicWorkRequest
                .Builder(BatteryStatusService.class, 15, TimeUnit.MINUTES)
                .addTag(TAG)
                .build();

        // Enqueue the work with WorkManager
        WorkManager.getInstance()
                .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, periodicWork);

    }
}
