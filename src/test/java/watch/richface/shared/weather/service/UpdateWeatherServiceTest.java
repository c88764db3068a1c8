/*
 * Runs UpdateWeatherService's one-time work under Robolectric against a local WeatherServer, then
 * checks what the run left behind: the last-update-time preference, the number of
 * OnWeatherChangeEvent posts and log lines. setUp must set up the test WorkManager before any work
 * is enqueued. It also points OWM_BASE_URL at the server, grants fine location and registers this
 * instance with the default EventBus. tearDown unregisters the instance, so events posted later
 * cannot reach a finished test's counter.
 */
package watch.richface.shared.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import watch.richface.androidwear.timegate.event.OnWeatherChangeEvent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.stubs.weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateWeatherServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private WeatherServer server;
    /**
     * Counts OnWeatherChangeEvent posts; JUnit builds a new instance for each test, so the count
     * starts at 0.
     */
    private int events;

    @Subscribe
    public void onWeatherChange(OnWeatherChangeEvent event) {
        // EventBus calls this for each posted event, on the posting thread by default.
        events++;
    }

    @Before
    public void setUp() throws Exception {
        // With SynchronousExecutor the worker runs on the enqueueing thread, so the WorkInfo read
        // back afterwards already shows the run's outcome.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = WeatherServer.start(0);
        PreferencesUtil.savePrefs(context, "OWM_BASE_URL", server.getBaseUrl());
        // Granted in every test, so the first run of the retry test has the permission but no last
        // known location.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private WorkInfo runWorker() throws Exception {
        // Work is enqueued under the unique name "UpdateWeatherService", then the main looper is
        // idled so tasks posted to it run before the state is read.
        UpdateWeatherService.startOneTime(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The get() call blocks on the future. Index 0 assumes that one WorkInfo exists for the
        // unique name; in the retry test, the second call reads that work again.
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork("UpdateWeatherService").get().get(0);
    }

    private boolean updated() {
        // A null default separates a key never written from one that holds a time.
        return PreferencesUtil.getPrefs(context, UpdateWeatherService.KEY_LAST_UPDATE_TIME, null) != null;
    }

    @Test
    public void workerSendsTheWeatherOfTheLastKnownLocation() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7);
        location.setLongitude(-74.0);
        location.setTime(System.currentTimeMillis());
        shadowOf(context.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        long before = System.currentTimeMillis();

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker().getState());
        // The stored time must be at least the time taken just before the run, which proves this
        // run wrote it.
        assertTrue(PreferencesUtil.getPrefs(context, UpdateWeatherService.KEY_LAST_UPDATE_TIME, 0L) >= before);
        assertEquals(1, events);
        // The New York weather went to the watch's weather path; without GMS the send fails
        // (ApiException 17) a moment later.
        assertTrue(ShadowLog.getLogsForTag("WeatherUtil").get(0).msg.contains("\"cityName\":\"New York\""));
        // The send result is logged asynchronously, so this polls up to 50 times at 100 ms (about
        // 5 s), idling the main looper each time.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("WearConnectionHelper").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowLog.getLogsForTag("WearConnectionHelper").get(0).msg
                .contains("/timegate_wear_weather_data"));
    }

    @Test
    public void workerWithoutLocationOrWeatherSendsNothingAndRetries() throws Exception {
        // With no last known location, the run ends ENQUEUED after one attempt, meaning the worker
        // asked for a retry rather than succeeding or failing.
        WorkInfo info = runWorker();
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(59.9);
        location.setLongitude(10.7);
        shadowOf(context.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // With a location now present, the base URL points at a path the test expects to fail. The
        // run still retries and logs an IOException under the service's tag.
        PreferencesUtil.savePrefs(context, "OWM_BASE_URL", server.getBaseUrl() + "/nothing");
        assertEquals(WorkInfo.State.ENQUEUED, runWorker().getState());
        assertTrue(ShadowLog.getLogsForTag("UpdateWeatherService").stream()
                .anyMatch(log -> log.throwable instanceof IOException));

        // Neither run wrote the update time or posted an event.
        assertFalse(updated());
        assertEquals(0, events);
    }
}
