/*
 * Sends the phone's listener service the messages and data events a watch would send, and checks
 * what each one leads to: which unique works are enqueued, which activities start, which battery
 * items are put, and which settings are saved and announced on EventBus. The test object
 * subscribes itself to OnSettingsChangeEvent while the settings are delivered and collects each
 * event in a list. Every test starts from a cleared DataLayer and a synchronous WorkManager.
 */
package watch.richface.androidwear.timegate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import watch.richface.androidwear.timegate.activity.GoogleFitActivity;
import watch.richface.androidwear.timegate.activity.MainActivity;
import watch.richface.androidwear.timegate.event.OnSettingsChangeEvent;
import watch.richface.androidwear.timegate.start.DataLayer;
import watch.richface.shared.preference.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DataLayer.DataClient.class, DataLayer.EventBuffer.class},
        instrumentedPackages = {DataLayer.DATA_CLIENT, DataLayer.EVENT_BUFFER})
public class PhoneConnectionListenerServiceTest {

    private final Application ctx = RuntimeEnvironment.getApplication();
    private PhoneConnectionListenerService service;
    // Filled by onSettingsChange, but only while this object is registered on the default bus.
    private final List<OnSettingsChangeEvent> events = new ArrayList<>();

    @Subscribe
    public void onSettingsChange(OnSettingsChangeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        DataLayer.clear();
        service = Robolectric.buildService(PhoneConnectionListenerService.class).create().get();
    }

    /** The unique works enqueued by the message on path, from a clean WorkManager. */
    private List<String> worksAfter(String path) throws Exception {
        WorkManager wm = WorkManager.getInstance(ctx);
        // Cancelling and then pruning removes all earlier work records, so any name found
        // afterwards was enqueued by this message alone.
        wm.cancelAllWork();
        wm.pruneWork();
        service.onMessageReceived(DataLayer.message(path, new DataMap().toByteArray()));
        List<String> names = new ArrayList<>();
        // Only these three names are looked up, in this order, so the expected lists in the test
        // follow the same order; work under any other name never shows up.
        for (String name : Arrays.asList("BatteryStatusService", "UpdateWeatherService", "GoogleFitUpdateService")) {
            if (!wm.getWorkInfosForUniqueWork(name).get().isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    private void assertStarted(Class<?> activity) {
        // A service context can only start an activity with FLAG_ACTIVITY_NEW_TASK, so the flag is
        // checked along with the class.
        Intent started = shadowOf(ctx).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void eachMessagePathReachesItsAction() throws Exception {
        assertEquals(Arrays.asList("UpdateWeatherService"), worksAfter("/timegate_wear_request_weather"));
        assertEquals(Arrays.asList("GoogleFitUpdateService"), worksAfter("/timegate_wear_request_google_fit"));
        assertEquals(Arrays.asList("BatteryStatusService", "UpdateWeatherService"),
                worksAfter("/timegate_wear_start_watchface"));
        // The stop path and an unknown path both enqueue nothing.
        assertEquals(Arrays.asList(), worksAfter("/timegate_wear_stop_watchface"));
        assertEquals(Arrays.asList(), worksAfter("/timegate_wear_unknown"));
        // None of the paths above starts an activity.
        assertNull(shadowOf(ctx).getNextStartedActivity());

        // The battery request sends the level at once and schedules the periodic work.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
        WorkManager wm = WorkManager.getInstance(ctx);
        // Any work left from the earlier calls is pruned first, so the BatteryStatusService found
        // here comes from this message.
        assertEquals(Arrays.asList("BatteryStatusService"), worksAfter("/timegate_wear_phone_battery_data"));
        assertEquals(WorkInfo.State.ENQUEUED, wm.getWorkInfosForUniqueWork("BatteryStatusService").get().get(0).getState());
        // One sent at once, one by the first run of the periodic work.
        assertEquals(2, DataLayer.DataClient.PUT.size());
        // Cleared so that the capability change's item is the first one in PUT.
        DataLayer.clear();
        // A capability change sends the level too.
        service.onCapabilityChanged(null);
        assertEquals(64, DataMap.fromByteArray(DataLayer.DataClient.PUT.get(0).getData())
                .getInt("KEY_PHONE_BATTERY_LEVEL"));

        // The returned work list is ignored here; the message matters only for the activity it
        // starts.
        worksAfter("/timegate_wear_open_google_fit_on_phone");
        assertStarted(GoogleFitActivity.class);
        worksAfter("/timegate_wear_open_settings_on_phone");
        assertStarted(MainActivity.class);
    }

    private static DataEvent event(int type, String path, DataMap dataMap) {
        return DataLayer.event(type, "wear://watch" + path, dataMap.toByteArray());
    }

    @Test
    public void settingsItemsAreSavedAndPosted() {
        DataMap settings = new DataMap();
        settings.putInt("BG_INTERACTIVE_COLOR", 0xFF00FF00);
        settings.putString("DISTANCE_UNIT", "MILES");
        settings.putBoolean("USE_24H", true);
        DataMap other = new DataMap();
        other.putInt("OTHER", 1);
        EventBus.getDefault().register(this);
        try {
            // Three events arrive: a deleted settings item, a changed item on the weather path,
            // and a changed settings item. Only the last one may be saved.
            service.onDataChanged(DataLayer.buffer(
                    event(DataEvent.TYPE_DELETED, "/timegate_wear_settings_data", other),
                    event(DataEvent.TYPE_CHANGED, "/timegate_wear_weather_data", other),
                    event(DataEvent.TYPE_CHANGED, "/timegate_wear_settings_data", settings)));
        } finally {
            // Unregistering in finally keeps this object from staying subscribed to the shared
            // default bus if delivery throws.
            EventBus.getDefault().unregister(this);
        }

        assertEquals(0xFF00FF00, (int) PreferencesUtil.getPrefs(ctx, "BG_INTERACTIVE_COLOR", 0));
        assertEquals("MILES", PreferencesUtil.getPrefs(ctx, "DISTANCE_UNIT", "KM"));
        assertTrue(PreferencesUtil.getPrefs(ctx, "USE_24H", false));
        // OTHER came only in the two ignored events, so it is never saved.
        assertNull(PreferencesUtil.getPrefs(ctx, "OTHER", null));
        // One event covers the whole item and carries all three keys, instead of one event per
        // key.
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).getKeys().size());
        assertTrue(events.get(0).getKeys().containsAll(Arrays.asList("BG_INTERACTIVE_COLOR", "DISTANCE_UNIT", "USE_24H")));
    }
}
