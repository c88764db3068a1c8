/*
 * Delivers a data message to the messaging service and checks the notification it posts and the
 * flag it saves. It then feeds the service new tokens and reads the state of the registration work
 * that posts them to a local token server. Each test starts a new TokenServer and saves its base
 * URL in preferences before any work runs. WorkManager is given a synchronous executor, so a
 * work's state can be read as soon as the call that enqueued it returns.
 */
package watch.richface.androidwear.timegate.firebase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.richface.androidwear.timegate.activity.MainActivity;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.stubs.token.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
    private TokenServer server;

    @Before
    public void setUp() throws Exception {
        // Picasso.get() takes its context from this provider, and Robolectric does not start the
        // provider by itself, so it is set up before the service loads the icon.
        Robolectric.setupContentProvider(PicassoProvider.class);
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = new TokenServer(0);
        // The registration work reads the server address from preferences under this key, which is
        // why it is saved before any token is sent.
        PreferencesUtil.savePrefs(ctx, RetrofitHttpUtil.KEY_TOKEN_SERVER_URL, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** FCM calls onMessageReceived off the main thread, where Picasso's blocking get() is allowed. */
    private List<Notification> receive() throws Exception {
        // The icon address answers 404, so the launcher icon is used.
        RemoteMessage msg = new RemoteMessage.Builder("x@fcm").setData(Map.of("title", "New face",
                "article_id", "42", "vibrate", "true", "icon", server.getBaseUrl() + "icon.png")).build();
        // The handler runs on its own thread because a blocking image load is not allowed on the
        // main thread.
        Thread thread = new Thread(() -> service.onMessageReceived(msg));
        thread.start();
        // join waits at most 20 seconds. If the handler takes longer, the notification list read
        // next may still be incomplete.
        thread.join(20000);
        return shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void messagePostsNotificationOpeningMainActivity() throws Exception {
        List<Notification> all = receive();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("New face", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New face", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.getLargeIcon());
        // The message sets vibrate to "true", which yields this five-step pattern, and no sound is
        // set.
        assertArrayEquals(new long[]{1000, 1000, 1000, 1000, 1000}, n.vibrate);
        assertNull(n.sound);
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is checked in two places: as an extra on the intent that opens MainActivity and
        // as a saved preference.
        assertTrue(intent.getBooleanExtra("SHOW_NEW_WATCHFACE", false));
        assertTrue(PreferencesUtil.getPrefs(ctx, "SHOW_NEW_WATCHFACE", false));
    }

    @Test
    public void notificationsOffPostsNothing() throws Exception {
        // With notifications disabled, the handler posts nothing and leaves the SHOW_NEW_WATCHFACE
        // flag unset.
        PreferencesUtil.savePrefs(ctx, "ENABLE_NOTIFICATION", false);
        assertTrue(receive().isEmpty());
        assertFalse(PreferencesUtil.getPrefs(ctx, "SHOW_NEW_WATCHFACE", false));
    }

    /**
     * Reads the last entry under the unique name. refusedOrFailedPost calls this twice, and the
     * later work is the one it must see.
     */
    private WorkInfo.State newToken(String token) throws Exception {
        service.onNewToken(token);
        List<WorkInfo> infos = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("RegIntentService").get();
        return infos.get(infos.size() - 1).getState();
    }

    @Test
    public void newTokenReachesServer() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, newToken("tok-1"));
        assertTrue(server.isStored("tok-1"));
    }

    @Test
    public void refusedOrFailedPost() throws Exception {
        // A refused post is tried again later.
        assertEquals(WorkInfo.State.ENQUEUED, newToken(""));
        // ENQUEUED rather than FAILED marks a retry, and the empty token never reaches the store.
        assertFalse(server.isStored(""));
        // No server: the IOException makes the work fail.
        server.stop();
        // Once the server is stopped the request throws, and the worker ends in FAILED instead of
        // asking for a retry.
        assertEquals(WorkInfo.State.FAILED, newToken("tok-2"));
    }
}
