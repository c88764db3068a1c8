package watch.richface.androidwear.timegate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import watch.richface.androidwear.timegate.ui.component.complication.BuiltInStepsComponent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.weather.model.CurrentWeatherData;

/** What the phone sends reaches the watch face's next frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WatchFaceDataTest.ShadowDataEventBuffer.class,
        instrumentedPackages = "com.google.android.gms.wearable.DataEventBuffer")
public class WatchFaceDataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TimeGateWatchFace face;

    /** The play-services DataHolder does not load on the JVM; the system hands a real buffer. */
    @Implements(DataEventBuffer.class)
    public static class ShadowDataEventBuffer {
        @Implementation
        protected void __constructor__(DataHolder dataHolder) {
        }
    }
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void setUp() {
        ConfigData.get().viewOption = WatchOption.CLOCK;
        ConfigData.get().subViewBottomOption = WatchOption.STEPS;
        ConfigData.get().weatherJson = null;
        ConfigData.get().fitHistory.clear();
        face = Robolectric.buildService(TimeGateWatchFace.class).create().get();
        engine = face.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, 480, 480);
    }

    private List<String> frame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        engine.onDraw(canvas, new Rect(0, 0, 480, 480));
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text.trim());
        }
        return texts;
    }

    private static DataEventBuffer settingsItem(DataMap dataMap) {
        DataItem item = new DataItem() {
            public Uri getUri() { return Uri.parse("wear://node/timegate_wear_settings_data"); }
            public byte[] getData() { return dataMap.toByteArray(); }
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

    private static MessageEvent message(String path, DataMap dataMap) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return dataMap.toByteArray(); }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    @Test
    public void settingsItemIsSavedAndChangesNextFrame() {
        assertFalse(frame().contains("57%"));

        DataMap settings = new DataMap();
        settings.putBoolean("BUY_PREMIUM", true);
        settings.putInt("KEY_PHONE_BATTERY_LEVEL", 57);
        settings.putString("0", "BUILT_IN_STEPS");
        face.onDataChanged(settingsItem(settings));

        assertEquals(57, (int) PreferencesUtil.getPrefs(app, "KEY_PHONE_BATTERY_LEVEL", 0));
        assertTrue(frame().contains("57%"));
        assertTrue(face.topComplication.getSelectedComponent() instanceof BuiltInStepsComponent);
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", false);
        ConfigData.get().loadValue(app, "BUY_PREMIUM");
    }

    @Test
    public void weatherAndFitnessMessagesReachTheViews() {
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", true);
        ConfigData.get().loadValue(app, "BUY_PREMIUM");

        DataMap weather = new DataMap();
        weather.putString("WEATHER_DATA", new Gson().toJson(new CurrentWeatherData(21.4f, 70.5f, 15f, 59f,
                24f, 75.2f, "C", 0, "Oslo", new ArrayList<>(), new ArrayList<>())));
        face.onMessageReceived(message("/timegate_wear_weather_data", weather));

        DataMap fit = new DataMap();
        float[] steps = new float[30];
        steps[0] = 4500;
        fit.putFloatArray("FIT_STEPS", steps);
        face.onMessageReceived(message("/timegate_wear_google_fit_data", fit));

        List<String> texts = frame();
        assertTrue(texts.contains("21\u00B0C"));
        // the TOP slot shows steps by default; the daily goal is 6000 steps
        assertTrue(texts.contains("4500"));
        assertTrue(texts.contains("75%"));
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", false);
        ConfigData.get().loadValue(app, "BUY_PREMIUM");
    }
}
