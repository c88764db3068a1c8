/*
 * Runs the phone app under Robolectric in one test. It first prepares the device: synchronous
 * WorkManager, a battery broadcast, the location permission and a fresh GPS fix. It then starts
 * local weather and token servers and points the app's preferences at them. Next it renders
 * MainActivity to a PNG and feeds PhoneConnectionListenerService the watch's messages, printing
 * after each step what the DataLayer shadows recorded. Because printSent clears DataLayer each
 * time, every printout shows only what that step sent.
 */
package watch.richface.androidwear.timegate.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import watch.richface.androidwear.timegate.activity.GoogleFitActivity;
import watch.richface.androidwear.timegate.activity.MainActivity;
import watch.richface.androidwear.timegate.firebase.MyFcmListenerService;
import watch.richface.androidwear.timegate.service.PhoneConnectionListenerService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.stubs.token.TokenServer;
import watch.richface.stubs.weather.WeatherServer;

/**
 * Starts the phone app as its host does: the launcher's MainActivity (a PNG of its screen in
 * target/), then the jobs that the watch's requests start in PhoneConnectionListenerService, with
 * the stand-in weather and token servers. Google Play Services is absent: DataLayer stands in for
 * the data layer, and this start prints what the phone's code sends to the watch.
 * Run: mvn -B test -Dtest=PhoneStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DataLayer.DataClient.class, DataLayer.NodeClient.class, DataLayer.MessageClient.class},
        instrumentedPackages = {DataLayer.DATA_CLIENT, DataLayer.NODE_CLIENT, DataLayer.MESSAGE_CLIENT})
public class PhoneStart {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // The host: WorkManager runs work at once; the phone has a battery, a location and steps.
        DataLayer.clear();
        // This has to happen before the app code calls WorkManager.getInstance. With
        // SynchronousExecutor, enqueued work such as UpdateWeatherService runs on the calling
        // thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // A sticky broadcast, so a receiver registered later still gets the level 64 intent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 64));
        // Without this grant, the location lookup in UpdateWeatherService catches a
        // SecurityException and finds no location, so the weather work retries.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.12);
        // A current time makes this fix win the newest-location comparison across the providers.
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        WeatherServer weatherServer = WeatherServer.start(0);
        TokenServer tokenServer = new TokenServer(0);
        // The key matches OpenWeatherMapProvider.KEY_BASE_URL, so weather requests go to the local
        // server.
        PreferencesUtil.savePrefs(app, "OWM_BASE_URL", weatherServer.getBaseUrl());
        PreferencesUtil.savePrefs(app, "TOKEN_SERVER_URL", tokenServer.getBaseUrl());

        // The launcher opens MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After setup the decor view has been laid out; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; if target does not exist, FileOutputStream throws
        // FileNotFoundException.
        File file = new File("target", "phone-main.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity shown: " + file.getAbsolutePath());

        // Only onCreate runs; messages are then delivered by calling onMessageReceived directly.
        PhoneConnectionListenerService listener = Robolectric.buildService(PhoneConnectionListenerService.class).create().get();

        // The watch asks to connect Google Fit; the user grants it on the sign-in screen.
        listener.onMessageReceived(DataLayer.message("/timegate_wear_open_google_fit_on_phone", new DataMap().toByteArray()));
        // Pops the earliest started activity not yet consumed; if the message started none, the
        // next line throws NullPointerException.
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getClassName());
        GoogleFitActivity fit = Robolectric.buildActivity(GoogleFitActivity.class, started).setup().get();
        // The sign-in intent GoogleFitActivity launched for a result. Running the hub and handing
        // its result code and intent back through receiveResult stands in for the user's answer.
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        shadowOf(fit).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // Runs callbacks posted to the main looper, so whatever the result handling sends is
        // recorded before printing.
        shadowOf(Looper.getMainLooper()).idle();
        printSent();
        DataSource steps = new DataSource.Builder().setDataType(DataType.TYPE_STEP_COUNT_DELTA).build();
        long now = System.currentTimeMillis();
        // A 1234-step delta over the last 600000 ms (10 minutes), in the single field of
        // TYPE_STEP_COUNT_DELTA.
        DataPoint walk = DataPoint.builder(steps).setTimeInterval(now - 600000, now, java.util.concurrent.TimeUnit.MILLISECONDS)
                .setField(DataType.TYPE_STEP_COUNT_DELTA.getFields().get(0), 1234f).build();
        Fitness.getHistoryClient(app, null).insertData(DataSet.builder(steps).add(walk).build());

        // The watch's requests.
        for (String path : new String[]{"/timegate_wear_request_weather", "/timegate_wear_phone_battery_data",
                "/timegate_wear_request_google_fit", "/timegate_wear_open_settings_on_phone"}) {
            System.out.println("watch asks: " + path);
            // Each request carries an empty DataMap; idling the looper afterwards lets posted work
            // finish before printSent.
            listener.onMessageReceived(DataLayer.message(path, new DataMap().toByteArray()));
            shadowOf(Looper.getMainLooper()).idle();
            printSent();
        }
        // This is the activity the settings request started, because the one started by the Fit
        // request was already popped.
        System.out.println("started: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // FCM hands the app a new token; it is registered with the token server.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("phone-token-1");
        System.out.println("token stored on the server: " + tokenServer.isStored("phone-token-1"));

        weatherServer.stop();
        tokenServer.stop();
    }

    /** Prints what the phone's code sent to the watch since the last call, and forgets it. */
    private static void printSent() {
        // Data items are decoded from their bytes back into a DataMap for printing.
        for (PutDataRequest request : DataLayer.DataClient.PUT) {
            System.out.println("to watch, data item " + request.getUri().getPath() + ": "
                    + DataMap.fromByteArray(request.getData()));
        }
        for (int i = 0; i < DataLayer.MessageClient.PATHS.size(); i++) {
            // PATHS and DATA are appended together in sendMessage, so index i pairs a path with
            // its payload.
            DataMap dataMap = DataMap.fromByteArray(DataLayer.MessageClient.DATA.get(i));
            StringBuilder text = new StringBuilder();
            for (String key : dataMap.keySet()) {
                Object value = dataMap.get(key);
                text.append(' ').append(key).append('=')
                        .append(value instanceof float[] ? Arrays.toString((float[]) value) : value);
            }
            System.out.println("to watch, message " + DataLayer.MessageClient.PATHS.get(i) + ":" + text);
        }
        // Clearing here makes the next call print only what was sent after this one.
        DataLayer.clear();
    }
}
