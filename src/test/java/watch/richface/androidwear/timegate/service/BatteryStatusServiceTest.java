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

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatteryStatusServiceTest.ShadowDataClient.class,
        instrumentedPackages = "com.google.android.gms.wearable.internal.zzdt")
public class BatteryStatusServiceTest {

    /**
     * Keeps the data items put through Wearable.getDataClient (its class in play-services-wearable
     * 20.0.1), which without Google Play Services would fail.
     */
    @Implements(className = "com.google.android.gms.wearable.internal.zzdt", isInAndroidSdk = false)
    public static class ShadowDataClient {
        static final List<PutDataRequest> PUT = new ArrayList<>();

        @Implementation
        protected Task<DataItem> putDataItem(PutDataRequest request) {
            PUT.add(request);
            return Tasks.forResult(null);
        }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowDataClient.PUT.clear();
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @Test
    public void periodicWorkSendsTheBatteryLevelItRead() throws Exception {
        // No battery reading yet: nothing is sent.
        BatteryStatusService.sendBatteryLevelNow(ctx);
        assertTrue(ShadowDataClient.PUT.isEmpty());

        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37));
        BatteryStatusService.startPeriodic(ctx);

        List<WorkInfo> infos = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("BatteryStatusService").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
        assertEquals(TimeUnit.MINUTES.toMillis(15), infos.get(0).getPeriodicityInfo().getRepeatIntervalMillis());

        ShadowDataClient.PUT.clear();
        WorkManagerTestInitHelper.getTestDriver(ctx).setPeriodDelayMet(infos.get(0).getId());
        assertEquals(1, ShadowDataClient.PUT.size());
        PutDataRequest sent = ShadowDataClient.PUT.get(0);
        assertEquals("/timegate_wear_settings_data", sent.getUri().getPath());
        assertTrue(sent.isUrgent());
        assertEquals(37, DataMap.fromByteArray(sent.getData()).getInt("KEY_PHONE_BATTERY_LEVEL"));
    }
}
