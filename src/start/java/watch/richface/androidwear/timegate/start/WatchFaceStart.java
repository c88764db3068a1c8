package watch.richface.androidwear.timegate.start;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.os.BatteryManager;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import watch.richface.androidwear.timegate.service.BatteryStatusService;
import watch.richface.androidwear.timegate.service.TimeGateWatchFace;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.stubs.weather.WeatherServer;

/**
 * Starts the watch face as the watch's host does (the watch-face library stand-in) on a 480x480
 * surface and writes PNG frames of the clock, interactive and ambient, to target/. Google Play
 * Services, which would carry the phone's data to the watch, is absent: this start carries what
 * DataLayer recorded. The phone's own code builds the weather (from the stand-in weather server)
 * and the battery item.
 * Run: mvn -B test -Dtest=WatchFaceStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DataLayer.DataClient.class, DataLayer.EventBuffer.class},
        instrumentedPackages = {DataLayer.DATA_CLIENT, DataLayer.EVENT_BUFFER})
public class WatchFaceStart {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // The phone: weather for its last location from the stand-in server, and its battery.
        DataLayer.clear();
        WeatherServer server = WeatherServer.start(0);
        PreferencesUtil.savePrefs(app, "OWM_BASE_URL", server.getBaseUrl());
        Location location = new Location("gps");
        location.setLatitude(59.91);
        location.setLongitude(10.75);
        String weatherJson = WeatherUtil.getConvertedCurrentWeatherDataAsJson(WeatherUtil.getWeather(app, location));
        server.stop();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        BatteryStatusService.sendBatteryLevelNow(app);

        // The watch: the host starts the face and gives it its surface.
        TimeGateWatchFace face = Robolectric.buildService(TimeGateWatchFace.class).create().get();
        CanvasWatchFaceService.Engine engine = face.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, 480, 480);

        // What the data layer would deliver to the watch.
        DataMap weather = new DataMap();
        weather.putString("WEATHER_DATA", weatherJson);
        face.onMessageReceived(DataLayer.message("/timegate_wear_weather_data", weather.toByteArray()));
        for (PutDataRequest request : DataLayer.DataClient.PUT) {
            face.onDataChanged(DataLayer.changed(request.getUri().toString(), request.getData()));
        }

        frame(engine, "watchface-interactive.png");
        engine.onAmbientModeChanged(true);
        frame(engine, "watchface-ambient.png");
        System.out.println("weather received: " + weatherJson);
    }

    private static void frame(CanvasWatchFaceService.Engine engine, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(bitmap), new Rect(0, 0, 480, 480));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("frame written: " + file.getAbsolutePath());
    }
}
