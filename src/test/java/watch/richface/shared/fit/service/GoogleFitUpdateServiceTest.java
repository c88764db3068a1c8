/*
 * Tests that the fit update started from the phone reads the last 30 days of Fitness history and
 * sends one data-layer message with a 30-day total array per metric. Samples are inserted through
 * the history client. runUpdate starts the update and idles the main looper before the message is
 * checked. setUp gives WorkManager a SynchronousExecutor and calls DataLayer.clear(), because
 * notConnectedSendsNothing expects no recorded paths. Without the sign-in that GoogleFitActivity
 * starts, no message is sent.
 */
package watch.richface.shared.fit.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.wearable.DataMap;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import watch.richface.androidwear.timegate.activity.GoogleFitActivity;
import watch.richface.androidwear.timegate.start.DataLayer;
import watch.richface.shared.settings.constants.GoogleFitConstants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DataLayer.NodeClient.class, DataLayer.MessageClient.class},
        instrumentedPackages = {DataLayer.NODE_CLIENT, DataLayer.MESSAGE_CLIENT})
public class GoogleFitUpdateServiceTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        DataLayer.clear();
        // A SynchronousExecutor makes WorkManager work run on the calling thread, so results exist
        // when runUpdate returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** A sample at noon daysAgo days back, lasting minutes: a number, or an activity segment. */
    private void insert(DataType type, int daysAgo, int minutes, Object value) {
        // Noon on the target day, so a sample of up to 40 minutes stays inside that day.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.add(Calendar.DAY_OF_YEAR, -daysAgo);
        long start = noon.getTimeInMillis();
        DataSource source = new DataSource.Builder().setDataType(type).build();
        DataPoint.Builder point = DataPoint.builder(source)
                .setTimeInterval(start, start + TimeUnit.MINUTES.toMillis(minutes), TimeUnit.MILLISECONDS);
        // A String value sets the activity name of a segment, and a Float sets the numeric value.
        // Either way, it is the first field of the type.
        if (value instanceof String) {
            point.setActivityField(type.getFields().get(0), (String) value);
        } else {
            point.setField(type.getFields().get(0), (Float) value);
        }
        // The sample is written with a null account.
        Fitness.getHistoryClient(ctx, null).insertData(DataSet.builder(source).add(point.build()).build());
    }

    private void runUpdate() {
        GoogleFitUpdateService.startServiceFromPhone();
        // Idling the main looper runs work posted to it, so the message is sent before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Expected array: zeros but the given (day, total) pairs. */
    private static void assertDays(DataMap map, String key, float... dayTotals) {
        // Index = days ago. The pairs (0, 1234, 2, 300) give expected[0] = 1234 and expected[2] =
        // 300, with zeros elsewhere.
        float[] expected = new float[30];
        for (int i = 0; i < dayTotals.length; i += 2) {
            expected[(int) dayTotals[i]] = dayTotals[i + 1];
        }
        assertArrayEquals(key, expected, map.getFloatArray(key), 0.01f);
    }

    @Test
    public void sendsTheDailyTotalsOfTheLast30Days() {
        // Connected as GoogleFitActivity connects: its sign-in screen grants the access.
        GoogleFitActivity activity = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        // Launches the sign-in screen with the intent that the activity passed to
        // startActivityForResult.
        Robolectric.buildActivity(SignInHubActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();

        insert(DataType.TYPE_STEP_COUNT_DELTA, 0, 10, 1000f);
        // Two samples on the same day add up: 1000 + 234 = 1234.
        insert(DataType.TYPE_STEP_COUNT_DELTA, 0, 5, 234f);
        insert(DataType.TYPE_STEP_COUNT_DELTA, 2, 10, 300f);
        // 30 days back lies past the last index (29), so these 999 steps are not in the array.
        insert(DataType.TYPE_STEP_COUNT_DELTA, 30, 10, 999f);
        insert(DataType.TYPE_DISTANCE_DELTA, 0, 10, 1200.5f);
        insert(DataType.TYPE_CALORIES_EXPENDED, 1, 10, 250f);
        insert(DataType.TYPE_ACTIVITY_SEGMENT, 0, 20, FitnessActivities.WALKING);
        // Two walking segments today add up: 20 + 5 = 25 minutes, that is 1500000 ms.
        insert(DataType.TYPE_ACTIVITY_SEGMENT, 0, 5, FitnessActivities.WALKING);
        insert(DataType.TYPE_ACTIVITY_SEGMENT, 29, 10, FitnessActivities.RUNNING);
        insert(DataType.TYPE_ACTIVITY_SEGMENT, 3, 15, FitnessActivities.BIKING);
        // The "still" segment on day 3 adds to none of the checked totals; biking stays at 15
        // minutes.
        insert(DataType.TYPE_ACTIVITY_SEGMENT, 3, 40, "still");

        runUpdate();

        // Exactly one message goes out, at the fit path; its bytes are decoded back into a
        // DataMap.
        assertEquals(Collections.singletonList("/timegate_wear_google_fit_data"), DataLayer.MessageClient.PATHS);
        DataMap map = DataMap.fromByteArray(DataLayer.MessageClient.DATA.get(0));
        assertDays(map, GoogleFitConstants.KEY_FIT_STEPS, 0, 1234, 2, 300);
        assertDays(map, GoogleFitConstants.KEY_FIT_DISTANCE, 0, 1200.5f);
        assertDays(map, GoogleFitConstants.KEY_FIT_CALORIES, 1, 250);
        assertDays(map, GoogleFitConstants.KEY_FIT_WALKING, 0, 25 * 60000);
        // Day 29, the oldest index kept, still holds its running time.
        assertDays(map, GoogleFitConstants.KEY_FIT_RUNNING, 29, 10 * 60000);
        assertDays(map, GoogleFitConstants.KEY_FIT_BIKING, 3, 15 * 60000);
    }

    @Test
    public void notConnectedSendsNothing() {
        // Samples exist, but no sign-in took place in this test.
        insert(DataType.TYPE_STEP_COUNT_DELTA, 0, 10, 1000f);

        runUpdate();

        assertTrue(DataLayer.MessageClient.PATHS.isEmpty());
    }
}
