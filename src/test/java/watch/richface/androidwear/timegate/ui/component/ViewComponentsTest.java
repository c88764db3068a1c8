/*
 * Drives the watch face engine through taps and checks the detail views it draws: the weather
 * forecast, the seven-day activity bars, the period totals and the lock icon. setUp saves premium
 * and puts FIT_STATS under slot key "3" before the service is built. After the engine exists, it
 * forces the clock view and the unlocked state. Each test taps fixed points of the 480x480 layout
 * through onTapCommand, draws a frame, and inspects the ShadowCanvas history of texts, circles,
 * rectangles or arcs.
 */
package watch.richface.androidwear.timegate.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;
import java.util.Collections;

import watch.richface.androidwear.timegate.service.TimeGateWatchFace;
import watch.richface.androidwear.timegate.start.DataLayer;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.HourForecast;

@RunWith(RobolectricTestRunner.class)
public class ViewComponentsTest {

    private TimeGateWatchFace face;
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Saved before the service is built, so the new engine can see them.
        PreferencesUtil.savePrefs(context, "BUY_PREMIUM", true);
        // the LEFT slot opens the total views
        PreferencesUtil.savePrefs(context, "3", "FIT_STATS");
        face = Robolectric.buildService(TimeGateWatchFace.class).create().get();
        engine = face.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, 480, 480);
        // Set after the engine is created, so each test starts on the clock view and unlocked.
        ConfigData.get().viewOption = WatchOption.CLOCK;
        ConfigData.get().locked = false;
    }

    /**
     * A fresh canvas on each call keeps the shadow's histories to this frame's draw calls only.
     */
    private ShadowCanvas frame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        engine.onDraw(canvas, new Rect(0, 0, 480, 480));
        return Shadows.shadowOf(canvas);
    }

    private void tap(int x, int y) {
        // A plain tap with event time 0; x and y are in the 480x480 surface's pixels.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, 0);
    }

    /**
     * The back arrow is recognised by a circle centred at (244, 374) with radius 24. The forecast
     * test taps that same point to go back.
     */
    private static boolean hasBackArrow(ShadowCanvas canvas) {
        for (int i = 0; i < canvas.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent circle = canvas.getDrawnCircle(i);
            if (circle.centerX == 244 && circle.centerY == 374 && circle.radius == 24) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps each drawn text in pipes, so a check like contains("|OSLO|") matches a whole text and
     * not part of a longer one. Texts are not trimmed here.
     */
    private static String texts(ShadowCanvas canvas) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.append('|').append(canvas.getDrawnTextEvent(i).text).append('|');
        }
        return texts.toString();
    }

    /**
     * Returns the first rectangle whose left edge equals left, or null. Bars are told apart by
     * their x position.
     */
    private static ShadowCanvas.RectPaintHistoryEvent rectAt(ShadowCanvas canvas, float left) {
        for (int i = 0; i < canvas.getRectPaintHistoryCount(); i++) {
            if (canvas.getDrawnRect(i).left == left) {
                return canvas.getDrawnRect(i);
            }
        }
        return null;
    }

    @Test
    public void forecastShowsReceivedWeatherAndBackArrowOnlyOutsideClock() {
        // Forecast entries start at the current time; the second hour point is 3600000 ms (one
        // hour) later.
        long now = System.currentTimeMillis();
        ConfigData.get().weatherJson = new Gson().toJson(new CurrentWeatherData(21.4f, 70.5f, 12.2f, 54f,
                24.6f, 76.3f, "F", 0, "Oslo",
                Collections.singletonList(new DayForecast(now, 12.2f, 24.6f, 0)),
                Arrays.asList(new HourForecast(now, 18f, 0), new HourForecast(now + 3600000, 20.4f, 0))));
        assertFalse(hasBackArrow(frame()));

        // the RIGHT tap area opens the forecast
        tap(258, 142);
        ShadowCanvas canvas = frame();
        String drawn = texts(canvas);
        // With unit "F", the current value 70.5 is drawn as "71°F", rounded to the nearest degree.
        assertTrue(drawn, drawn.contains("|OSLO|") && drawn.contains("|71°F|"));
        // hour points in Fahrenheit, then the day's min / max
        assertTrue(drawn, drawn.contains("|64°|") && drawn.contains("|69°|") && drawn.contains("|54° / 76°|"));
        assertTrue(hasBackArrow(canvas));

        // back to the clock; without weather the forecast says so
        tap(244, 374);
        assertFalse(hasBackArrow(frame()));
        // With weatherJson cleared, the same right tap opens the forecast's empty state.
        ConfigData.get().weatherJson = null;
        tap(258, 142);
        assertTrue(texts(frame()).contains("No weather data"));
    }

    @Test
    public void activityViewShowsTodayGoalAndSevenDays() {
        // Metres per day, where index 0 is today.
        float[] metres = new float[30];
        metres[0] = 5000;
        metres[1] = 2500;
        metres[2] = 10000;
        // Day 7 falls outside the seven days shown (0 to 6), so its large value neither draws a
        // bar nor raises the scale.
        metres[7] = 99999;
        DataMap dataMap = new DataMap();
        dataMap.putFloatArray(GoogleFitConstants.KEY_FIT_DISTANCE, metres);
        face.onMessageReceived(DataLayer.message("/timegate_wear_google_fit_data", dataMap.toByteArray()));
        // Unit and goal are set after the message but before the view is drawn, so they apply to
        // the next frame.
        ConfigData.get().distanceUnit = "KM";
        ConfigData.get().goalDistance = 10;

        // the BOTTOM slot holds FIT_DISTANCE by default
        tap(108, 330);
        ShadowCanvas canvas = frame();
        String drawn = texts(canvas);
        // 5000 m today is drawn as "5.00 km", with two decimals, against the "/ 10 km" goal.
        assertTrue(drawn, drawn.contains("|DISTANCE|") && drawn.contains("|5.00 km|") && drawn.contains("|/ 10 km|"));
        // seven bars, today on the right; 10 km (the goal and the top) is 100 units high
        assertEquals(7, canvas.getRectPaintHistoryCount());
        // Bars sit 42 px apart from today at left 354, then 312 and 270, down to 102 for day 6.
        // The base is at 320 and 10 km equals 100 px. So 5000 m gives 320 - 50 = 270, 2500 m gives
        // 295, 10000 m gives 220, and 0 m gives 320.
        assertEquals(270f, rectAt(canvas, 354).top, 0.01f);
        assertEquals(295f, rectAt(canvas, 312).top, 0.01f);
        assertEquals(220f, rectAt(canvas, 270).top, 0.01f);
        assertEquals(320f, rectAt(canvas, 102).top, 0.01f);
    }

    @Test
    public void totalViewsSumTheirPeriod() {
        float[] steps = new float[30];
        float[] walking = new float[30];
        // Every day holds 1000 steps except today with 500. Walking is 1800000 ms (30 minutes) per
        // day.
        Arrays.fill(steps, 1000);
        steps[0] = 500;
        Arrays.fill(walking, 1800000);
        // History is written straight into ConfigData, with no message.
        ConfigData.get().fitHistory.put(GoogleFitConstants.KEY_FIT_STEPS, steps);
        ConfigData.get().fitHistory.put(GoogleFitConstants.KEY_FIT_WALKING, walking);

        // Tapping the left slot, set to FIT_STATS in setUp, opens the totals on today.
        tap(96, 230);
        String drawn = texts(frame());
        // Today: 500 steps, and 1800000 ms of walking drawn as "00:30" (hours:minutes).
        assertTrue(drawn, drawn.contains("|TODAY|") && drawn.contains("|500|") && drawn.contains("|00:30|"));

        // a centre tap moves on to the week
        tap(240, 240);
        drawn = texts(frame());
        // Week: 500 + 6 × 1000 = 6500 steps, and 7 × 30 = 210 minutes drawn as "03:30".
        assertTrue(drawn, drawn.contains("|LAST 7 DAYS|") && drawn.contains("|6500|") && drawn.contains("|03:30|"));
    }

    /**
     * The locker's shackle: lifted and in the text colour when unlocked, closed on the body and
     * in the background colour when locked.
     */
    private static ShadowCanvas.ArcPaintHistoryEvent shackle(ShadowCanvas canvas) {
        // The shackle is the arc whose oval has its left edge at 358; null if no such arc is
        // drawn.
        for (int i = 0; i < canvas.getArcPaintHistoryCount(); i++) {
            if (canvas.getDrawnArc(i).oval.left == 358) {
                return canvas.getDrawnArc(i);
            }
        }
        return null;
    }

    @Test
    public void lockerShowsBothStates() {
        ShadowCanvas.ArcPaintHistoryEvent arc = shackle(frame());
        // Unlocked, which setUp forces: the shackle's top is at 102.
        assertEquals(102f, arc.oval.top, 0.01f);
        assertEquals(ConfigData.get().textColor, arc.paint.getColor());

        // Tapping the locker locks it; the shackle's top drops 6 px to 108.
        tap(365, 120);
        arc = shackle(frame());
        assertEquals(108f, arc.oval.top, 0.01f);
        assertEquals(ConfigData.get().backgroundColor, arc.paint.getColor());
    }
}
