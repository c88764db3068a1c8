/*
 * Turns each incoming Firebase data message into one system notification, and hands each new token
 * to the registration worker. onMessageReceived passes the message's data map to sendNotification.
 * That method stops early when notifications are turned off, otherwise records SHOW_NEW_WATCHFACE,
 * loads the icon image, and builds a notification that opens MainActivity. setSoundAndVibration
 * then adds lights, and vibration and sound when the message asks for them, before the
 * notification is posted.
 */
package watch.richface.androidwear.timegate.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

import watch.richface.androidwear.timegate.R;
import watch.richface.androidwear.timegate.activity.MainActivity;
import watch.richface.shared.preference.PreferencesUtil;

public class MyFcmListenerService extends FirebaseMessagingService {
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_EXPAND = "expand";
    private static final String EXTRA_ICON = "icon";
    private static final String EXTRA_ID = "article_id";
    private static final String EXTRA_SOUND = "sound";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_VIBRATE = "vibrate";
    /**
     * Log tag for every message this service writes.
     */
    private static String TAG = "MyFcmListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        // The worker request replaces any registration still queued, so only the latest token gets
        // sent.
        RegistrationIntentService.startOneTime(token);
    }

    private void sendNotification(Map<String, String> data) {
        // The preference defaults to true, so notifications show until the user turns them off.
        if (!PreferencesUtil.getPrefs(this, "ENABLE_NOTIFICATION", true)) {
            Log.d(TAG, "sendNotification: Logged. Skip notifications");
            return;
        }
        // Set before the notification is built, so the flag is saved even if a later step throws.
        PreferencesUtil.savePrefs(this, "SHOW_NEW_WATCHFACE", true);
        Log.d(TAG, "sendNotification: " + data);
        // Missing keys give null. Boolean.parseBoolean then yields false, so sound and vibration
        // stay off unless the value is "true" in any case.
        String vibrate = data.get(EXTRA_VIBRATE);
        String sound = data.get(EXTRA_SOUND);
        String title = data.get(EXTRA_TITLE);
        String uuid = data.get(EXTRA_ID);
        String icon = data.get(EXTRA_ICON);
        // Stays null when loading the icon fails; the builder below then falls back to the
        // launcher icon.
        Bitmap bmp = null;
        try {
            // Picasso's get() loads synchronously and blocks, which works here because Firebase
            // calls onMessageReceived off the main thread.
            bmp = Picasso.get().load(icon).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(bmp == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher) : bmp).setContentTitle(title).setAutoCancel(true);
        // The title fills the collapsed text and the expanded big-text view too, because the
        // message data has no separate body field.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(title)).setContentText(title);
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity reads this extra to show the new watch face; the two flags start it in a
        // fresh task that clears any old one.
        intent.putExtra("SHOW_NEW_WATCHFACE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one pending intent and
        // overwrite its extras.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        setSoundAndVibration(Boolean.parseBoolean(vibrate), Boolean.parseBoolean(sound), builder);
        // The fixed id 1 makes each new message replace the notification still on screen, so no
        // stack builds up.
        notificationManager.notify(1, builder.build());
    }

    private void setSoundAndVibration(boolean vibrate, boolean sound, NotificationCompat.Builder mBuilder) {
        // Blue light, on for 3000 ms and off for 3000 ms, on every notification whatever the flags
        // say.
        mBuilder.setLights(Color.BLUE, 3000, 3000);
        if (vibrate) {
            // The first value is a delay and the rest alternate on and off: wait 1 s, buzz 1 s,
            // pause 1 s, buzz 1 s, pause 1 s.
            long[] pattern = {1000, 1000, 1000, 1000, 1000};
            mBuilder.setVibrate(pattern);
        }
        if (sound) {
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }
    }
}
