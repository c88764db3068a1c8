/*
 * Checks that data from the phone reaches the watch face's next frame, whether it arrives as a
 * settings data item or as a weather or fitness message. Each test builds the service under
 * Robolectric and creates its engine on a 480x480 surface. It then passes a DataMap to
 * onDataChanged or onMessageReceived and reads back the texts that frame() draws. ConfigData is
 * shared, so setUp resets the fields that the frame depends on. Tests that turn premium on save
 * and reload it as off at their end.
 */
package watch.richface.androidwear.timegate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.timegate.start.DataLayer;
import watch.richface.androidwear.timegate.ui.component.complication.BuiltInStepsComponent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.weather.model.CurrentWeatherData;

/** What the phone sends reaches the watch face's next frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataLayer.EventBuffer.class, instrumentedPackages = DataLayer.EVENT_BUFFER)
public class WatchFaceDataTest {
    /**
     * Context used to read and write the same preferences that the watch face uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private TimeGateWatchFace face;
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void setUp() {
        // These fields are set before the service is built, so the engine starts on the clock view
        // with steps in the bottom slot and with no weather or fit history left by another test.
        ConfigData.get().viewOption = WatchOption.CLOCK;
        ConfigData.get().subViewBottomOption = WatchOption.STEPS;
        ConfigData.get().weatherJson = null;
        ConfigData.get().fitHistory.clear();
        face = Robolectric.buildService(TimeGateWatchFace.class).create().get();
        engine = face.onCreateEngine();
        // The engine is created with a null holder, then sized to 480x480; frame() draws into a
        // canvas of that same size.
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, 480, 480);
    }

    /**
     * Draws one frame onto a fresh canvas and returns its texts in draw order. Each one is
     * trimmed, so asserts can match exact strings such as "57%". A new canvas each time means the
     * history holds only this frame.
     */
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

    @Test
    public void settingsItemIsSavedAndChangesNextFrame() {
        // Baseline check: without the settings item no "57%" is drawn, so the later check shows
        // that the item changed the frame.
        assertFalse(frame().contains("57%"));

        DataMap settings = new DataMap();
        settings.putBoolean("BUY_PREMIUM", true);
        settings.putInt("KEY_PHONE_BATTERY_LEVEL", 57);
        // Key "0" is the key of the first ComplicationPosition, which the topComplication check
        // below shows is the top slot.
        settings.putString("0", "BUILT_IN_STEPS");
        // Delivered as a changed data item at the settings path, not as a message.
        face.onDataChanged(DataLayer.changed("wear://node/timegate_wear_settings_data", settings.toByteArray()));

        // The value is also persisted to preferences, not only applied to the frame.
        assertEquals(57, (int) PreferencesUtil.getPrefs(app, "KEY_PHONE_BATTERY_LEVEL", 0));
        assertTrue(frame().contains("57%"));
        assertTrue(face.topComplication.getSelectedComponent() instanceof BuiltInStepsComponent);
        // Turns premium off in both the saved preferences and the loaded ConfigData, so later
        // tests don't inherit it.
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", false);
        ConfigData.get().loadValue(app, "BUY_PREMIUM");
    }

    @Test
    public void weatherAndFitnessMessagesReachTheViews() {
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", true);
        ConfigData.get().loadValue(app, "BUY_PREMIUM");

        DataMap weather = new DataMap();
        // With unit code "C", the first value 21.4 is drawn as "21°C".
        weather.putString("WEATHER_DATA", new Gson().toJson(new CurrentWeatherData(21.4f, 70.5f, 15f, 59f,
                24f, 75.2f, "C", 0, "Oslo", new ArrayList<>(), new ArrayList<>())));
        face.onMessageReceived(DataLayer.message("/timegate_wear_weather_data", weather.toByteArray()));

        DataMap fit = new DataMap();
        // One value per day for 30 days, where index 0 is today.
        float[] steps = new float[30];
        steps[0] = 4500;
        fit.putFloatArray("FIT_STEPS", steps);
        face.onMessageReceived(DataLayer.message("/timegate_wear_google_fit_data", fit.toByteArray()));

        List<String> texts = frame();
        assertTrue(texts.contains("21\u00B0C"));
        // the TOP slot shows steps by default; the daily goal is 6000 steps
        assertTrue(texts.contains("4500"));
        // Worked number: 4500 of a 6000 goal is 0.75, drawn as "75%".
        assertTrue(texts.contains("75%"));
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", false);
        ConfigData.get().loadValue(app, "BUY_PREMIUM");
    }
}
