/*
 * Drives the Google Fit access activity through three outcomes in one test: refused, granted
 * through the sign-in screen, and already granted. The saved login flag and the unique
 * "GoogleFitUpdateService" work are the state each step reads, so the steps depend on their order;
 * the third run finds the flag that the second one saved.
 */
package watch.richface.androidwear.timegate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import watch.richface.shared.preference.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private boolean loggedIn() {
        return PreferencesUtil.getPrefs(ctx, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false);
    }

    /**
     * Returns every WorkInfo under the unique name, so an empty list means nothing was ever
     * enqueued under it.
     */
    private List<WorkInfo> updates() throws Exception {
        return WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("GoogleFitUpdateService").get();
    }

    @Test
    public void grantedAccessRecordsTheLoginAndStartsTheUpdate() throws Exception {
        // With a synchronous executor, enqueued work runs on the calling thread, so the work list
        // is settled before each assert reads it. This must run before any WorkManager.getInstance
        // call.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());

        // Refused: closes, nothing recorded or started.
        GoogleFitActivity refused = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        // The activity asks for access during setup, so its request is already pending and can be
        // answered here.
        ShadowActivity.IntentForResult ask = shadowOf(refused).getNextStartedActivityForResult();
        shadowOf(refused).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertFalse(loggedIn());
        assertTrue(updates().isEmpty());

        // Granted by the sign-in screen.
        GoogleFitActivity activity = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        ask = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in activity is launched with the request's own intent, so it produces the
        // result code and data that the granting path receives, not a hand-built result.
        Activity signIn = Robolectric.buildActivity(SignInHubActivity.class, ask.intent).setup().get();
        shadowOf(activity).receiveResult(ask.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertTrue(activity.isFinishing());
        assertTrue(loggedIn());
        assertEquals(1, updates().size());

        // Already granted: no sign-in screen again.
        GoogleFitActivity again = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        // A null request shows that the activity decided from the saved flag alone.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertTrue(again.isFinishing());
    }
}
