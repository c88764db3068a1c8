package watch.richface.shared.weather.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.timegate.event.OnWeatherChangeEvent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * Worker that fetches the weather for the phone's last known location through WeatherUtil, sends
 * it to the watch as JSON, saves the time of the update and posts OnWeatherChangeEvent. Without a
 * location, or when the provider fails, it sends nothing and is retried later.
 */
public class UpdateWeatherService extends Worker {

    private static final String TAG = "UpdateWeatherService";

    /**
     * Epoch millis of the last weather sent to the watch.
     */
    public static final String KEY_LAST_UPDATE_TIME = "LAST_WEATHER_UPDATE_TIME";

    private final Context context;

    public UpdateWeatherService(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        CurrentWeatherData weather;
        try {
            // getWeather returns null when no location is known.
            weather = WeatherUtil.getWeather(context, getLastKnownLocation(context));
        } catch (Exception e) {
            Log.w(TAG, "doWork: the weather provider failed", e);
            return Result.retry();
        }
        if (weather == null) {
            return Result.retry();
        }
        Sender.sendWeatherDataToWear(context, WeatherUtil.getConvertedCurrentWeatherDataAsJson(weather));
        PreferencesUtil.savePrefs(context, KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
        EventBus.getDefault().post(new OnWeatherChangeEvent());
        return Result.success();
    }

    /**
     * The newest last known location of the enabled location providers; null when none has one
     * or the location permission is not granted.
     */
    private static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "getLastKnownLocation: no location permission", e);
        }
        return newest;
    }

    /**
     * Unique work under TAG: with replace, a pending earlier update is cancelled for this one
     * (REPLACE); otherwise a pending update is kept and this request dropped (KEEP).
     */
    public static void startOneTime(boolean replace) {
        Log.d(TAG, "startOneTime: replace " + replace);
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(UpdateWeatherService.class).addTag(TAG).build();
        WorkManager.getInstance().enqueueUniqueWork(TAG,
                replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, workRequest);
    }
}
