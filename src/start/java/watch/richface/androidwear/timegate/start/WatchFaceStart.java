package watch.richface.androidwear.timegate.start;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import watch.richface.androidwear.timegate.service.BatteryStatusService;
import watch.richface.androidwear.timegate.service.TimeGateWatchFace;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.stubs.weather.WeatherServer;

/**
 * Starts the watch face as the watch's host does (the watch-face library stand-in) on a 480x480
 * surface and writes PNG frames of the clock, interactive and ambient, to target/. Google Play
 * Services, which would carry the phone's data to the watch, is absent: this start carries it. The
 * phone's own code builds the weather (from the stand-in weather server) and the battery item.
 * Run: mvn -B test -Dtest=WatchFaceStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WatchFaceStart.DataLayer.class, WatchFaceStart.EventBuffer.class},
        instrumentedPackages = {"com.google.android.gms.wearable.internal.zzdt",
                "com.google.android.gms.wearable.DataEventBuffer"})
public class WatchFaceStart {

    /** The data layer on the phone side: keeps the data items the phone's code puts. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzdt", isInAndroidSdk = false)
    public static class DataLayer {
        static final List<PutDataRequest> PUT = new ArrayList<>();

        @Implementation
        protected Task<DataItem> putDataItem(PutDataRequest request) {
            PUT.add(request);
            return Tasks.forResult(null);
        }
    }

    /** The buffer the data layer hands the watch; its DataHolder does not load on the JVM. */
    @Implements(DataEventBuffer.class)
    public static class EventBuffer {
        @Implementation
        protected void __constructor__(DataHolder dataHolder) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // The phone: weather for its last location from the stand-in server, and its battery.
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
        face.onMessageReceived(message("/timegate_wear_weather_data", weather.toByteArray()));
        for (PutDataRequest request : DataLayer.PUT) {
            face.onDataChanged(buffer(request));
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

    private static MessageEvent message(String path, byte[] data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    private static DataEventBuffer buffer(PutDataRequest request) {
        DataItem item = new DataItem() {
            public Uri getUri() { return request.getUri(); }
            public byte[] getData() { return request.getData(); }
            public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            public DataItem setData(byte[] data) { return this; }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        DataEvent event = new DataEvent() {
            public int getType() { return DataEvent.TYPE_CHANGED; }
            public DataItem getDataItem() { return item; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        return new DataEventBuffer(null) {
            @Override
            public Iterator<DataEvent> iterator() {
                return Collections.singletonList(event).iterator();
            }
        };
    }
}
