/*
 * Checks that the battery service sends nothing before any battery reading exists. It then checks
 * that the service schedules a 15-minute periodic work, and that when the period elapses the work
 * puts one urgent item carrying the level from the sticky ACTION_BATTERY_CHANGED broadcast. The
 * DataClient shadow records each PutDataRequest in the static PUT list instead of sending it.
 */
package watch.richface.androidwear.timegate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import watch.richface.androidwear.timegate.start.DataLayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataLayer.DataClient.class, instrumentedPackages = DataLayer.DATA_CLIENT)
public class BatteryStatusServiceTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // PUT is static and outlives each test, so it is cleared first; otherwise items from
        // earlier tests would be counted.
        DataLayer.clear();
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @Test
    public void periodicWorkSendsTheBatteryLevelItRead() throws Exception {
        // No battery reading yet: nothing is sent.
        BatteryStatusService.sendBatteryLevelNow(ctx);
        assertTrue(DataLayer.DataClient.PUT.isEmpty());

        // A sticky broadcast stays available after it is sent, so the service can read the level
        // of 37 later without a receiver having been registered beforehand.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37));
        BatteryStatusService.startPeriodic(ctx);

        List<WorkInfo> infos = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("BatteryStatusService").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        assertEquals(TimeUnit.MINUTES.toMillis(15), infos.get(0).getPeriodicityInfo().getRepeatIntervalMillis());

        // Cleared again so that only the item from the periodic run is counted, not one sent when
        // the work was started.
        DataLayer.clear();
        // The test driver marks the period as elapsed, and with the synchronous executor the work
        // runs before this call returns.
        WorkManagerTestInitHelper.getTestDriver(ctx).setPeriodDelayMet(infos.get(0).getId());
        assertEquals(1, DataLayer.DataClient.PUT.size());
        PutDataRequest sent = DataLayer.DataClient.PUT.get(0);
        assertEquals("/timegate_wear_settings_data", sent.getUri().getPath());
        assertTrue(sent.isUrgent());
        // The 37 set in the broadcast comes back as an int under KEY_PHONE_BATTERY_LEVEL.
        assertEquals(37, DataMap.fromByteArray(sent.getData()).getInt("KEY_PHONE_BATTERY_LEVEL"));
    }
}
