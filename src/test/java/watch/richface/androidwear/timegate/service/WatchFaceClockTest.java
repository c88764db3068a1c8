/*
 * Runs the watch face engine on Robolectric canvases and reads back what it draws, the text
 * strings and circle centres that ShadowCanvas records, to check the clock frame, the four
 * complication slots, taps, ambient mode and the premium gate. ConfigData is a singleton shared
 * across tests; the face reads it and taps change it. setUp therefore resets the fields that no
 * preference reloads, and tests set fields directly to steer a frame. Slot types are preferences
 * keyed "0" to "3" for top, right, bottom and left. They must be saved before start, or followed
 * by onComplicationDataUpdate for that slot.
 */
package watch.richface.androidwear.timegate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;

import com.airbnb.lottie.LottieComposition;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import watch.richface.androidwear.timegate.activity.BodySensorPermissionActivity;
import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.complication.DateComponent;
import watch.richface.androidwear.timegate.ui.component.complication.ExternalComponent;
import watch.richface.androidwear.timegate.ui.component.complication.HeartRateComponent;
import watch.richface.androidwear.timegate.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.timegate.ui.component.complication.WeatherComponent;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.BgHueSatColors;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.weather.model.CurrentWeatherData;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceClockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigData config = ConfigData.get();
    private TimeGateWatchFace face;
    private CanvasWatchFaceService.Engine engine;
    /**
     * Centres of the circles drawn in the most recent frame; each frame() call replaces them.
     */
    private final List<float[]> circles = new ArrayList<>();

    @Before
    public void setUp() {
        // ConfigData outlives a test; the state no setting reloads is reset here.
        config.viewOption = WatchOption.CLOCK;
        config.subViewBottomOption = WatchOption.STEPS;
        config.locked = false;
        config.weatherJson = null;
        config.readingHeartRate = false;
        config.isStopWatchRunning = false;
    }

    private void start() {
        start(480);
    }

    /**
     * Each call builds a new service and engine. The surface size sets the drawing scale, so 240
     * draws at half the scale of 480.
     */
    private void start(int size) {
        face = Robolectric.buildService(TimeGateWatchFace.class).create().get();
        engine = face.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, 0, size, size);
    }

    /**
     * The preference alone is not enough, because ConfigData holds its own copy and has to reload
     * the key before the face sees premium.
     */
    private void setPremium() {
        PreferencesUtil.savePrefs(app, "BUY_PREMIUM", true);
        config.loadValue(app, "BUY_PREMIUM");
    }

    /**
     * Returns each drawn text trimmed, in drawing order, and refills circles as a side effect.
     */
    private List<String> frame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        engine.onDraw(canvas, new Rect(0, 0, 480, 480));
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text.trim());
        }
        circles.clear();
        for (int i = 0; i < shadow.getCirclePaintHistoryCount(); i++) {
            circles.add(new float[]{shadow.getDrawnCircle(i).centerX, shadow.getDrawnCircle(i).centerY});
        }
        return texts;
    }

    private void tap(int x, int y) {
        // A plain tap with event time 0; x and y are surface pixels on the 480 face.
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, x, y, 0);
    }

    @Test
    public void clockFrameDrawsTimeDateAndSlots() {
        start();
        config.currentSteps = 4321;
        config.currentWalkingDuration = 30 * 60 * 1000L;
        config.phoneBatteryLevel = 57;
        config.weatherJson = new Gson().toJson(new CurrentWeatherData(21.4f, 70.5f, 15f, 59f, 24f, 75.2f,
                "C", 0, "Oslo", new ArrayList<>(), new ArrayList<>()));

        List<String> free = frame();
        Calendar now = WatchModel.get().getCalendar();
        // Hour and minute come from the same WatchModel calendar the face drew with, so the check
        // holds at any time of day.
        assertTrue(free.contains(String.valueOf(DateUtil.getHoursForDigital(now, config.use24hFormat))));
        assertTrue(free.contains(String.format(Locale.US, "%02d", now.get(Calendar.MINUTE))));
        String day = " " + DateUtil.getDayOfMonthAsString(now);
        // Free users get the full month name; premium users get the short one. Both are
        // upper-cased and joined to the day by a space.
        assertTrue(free.contains(DateUtil.getMonth(now, false).toUpperCase() + day));
        // the RIGHT slot shows for everyone; TOP, BOTTOM, LEFT and the phone battery need premium
        assertTrue(free.contains("21\u00B0C"));
        assertFalse(free.contains("4321"));
        assertFalse(free.contains("57%"));

        setPremium();
        List<String> premium = frame();
        assertTrue(premium.contains(DateUtil.getMonthShort(now, false).toUpperCase() + day));
        assertTrue(premium.contains("4321"));
        // 30 * 60 * 1000 ms of walking is shown as 00:30.
        assertTrue(premium.contains("00:30"));
        assertTrue(premium.contains("57%"));
        assertTrue(premium.contains("STEPS"));
        // each slot is drawn under its tap area: TOP, RIGHT, BOTTOM (bottom left), LEFT
        for (int[] area : new int[][]{{103, 150}, {258, 142}, {108, 330}, {96, 230}}) {
            // A slot counts as drawn when some circle centre lies within 40 pixels of its tap
            // point on both axes.
            assertTrue(circles.stream().anyMatch(c -> Math.abs(c[0] - area[0]) < 40 && Math.abs(c[1] - area[1]) < 40));
        }
    }

    @Test
    public void tapsReachTheirActionsOnlyWithPremium() {
        start();
        tap(365, 120);
        tap(258, 142);
        tap(345, 339);
        // Without premium, the lock, right-slot and bottom-right taps all leave the config as it
        // was.
        assertFalse(config.locked);
        assertEquals(WatchOption.CLOCK, config.viewOption);
        assertEquals(WatchOption.STEPS, config.subViewBottomOption);

        setPremium();
        tap(365, 120);
        // The tap at 365,120 toggles the lock; while it is on, the right-slot tap keeps the view
        // on CLOCK.
        assertTrue(config.locked);
        tap(258, 142);
        assertEquals(WatchOption.CLOCK, config.viewOption);
        tap(365, 120);
        assertFalse(config.locked);

        tap(240, 240);
        // A centre tap moves the background to BgHueSatColors entry 1.
        assertEquals(BgHueSatColors.values()[1].getColor(), config.backgroundColor);
        tap(345, 339);
        // The bottom-right tap switches the bottom sub-view from STEPS to ACTIVITY_WALKING.
        assertEquals(WatchOption.ACTIVITY_WALKING, config.subViewBottomOption);

        // RIGHT opens the forecast, TOP (steps) and LEFT (walking) their fit views, bottom goes back
        int[][] taps = {{258, 142}, {103, 150}, {96, 230}};
        WatchOption[] views = {WatchOption.FORECAST, WatchOption.STEPS, WatchOption.ACTIVITY_WALKING};
        for (int i = 0; i < taps.length; i++) {
            tap(taps[i][0], taps[i][1]);
            assertEquals(views[i], config.viewOption);
            // 244,374 is the bottom area that returns each view to CLOCK.
            tap(244, 374);
            assertEquals(WatchOption.CLOCK, config.viewOption);
        }

        // a FIT_STATS slot opens today's totals; the centre then cycles week, month, today
        PreferencesUtil.savePrefs(app, "2", "FIT_STATS");
        // A null data update is enough here; the call only makes the face rebuild slot 2 from the
        // type just saved.
        engine.onComplicationDataUpdate(2, null);
        tap(108, 330);
        assertEquals(WatchOption.TODAY_VIEW, config.viewOption);
        WatchOption[] cycle = {WatchOption.WEEK_VIEW, WatchOption.MONTH_VIEW, WatchOption.TODAY_VIEW};
        for (WatchOption option : cycle) {
            // Each centre tap moves one step: TODAY to WEEK, WEEK to MONTH, then MONTH back to
            // TODAY.
            tap(240, 240);
            assertEquals(option, config.viewOption);
        }
    }

    @Test
    public void savedSlotTypePicksComponentAndItsActions() throws Exception {
        String[] types = {"HEART_RATE", "STOPWATCH", "EXTERNAL", "DATE"};
        for (int slot = 0; slot < 4; slot++) {
            // Slot keys 0 to 3 stand for top, right, bottom and left, as the asserts below show.
            PreferencesUtil.savePrefs(app, String.valueOf(slot), types[slot]);
        }
        start();
        setPremium();
        assertTrue(face.topComplication.getSelectedComponent() instanceof HeartRateComponent);
        assertTrue(face.rightComplication.getSelectedComponent() instanceof StopwatchComponent);
        assertTrue(face.bottomComplication.getSelectedComponent() instanceof ExternalComponent);
        assertTrue(face.leftComplication.getSelectedComponent() instanceof DateComponent);

        // a new saved type rebuilds the slot; weather without data shows "--"
        PreferencesUtil.savePrefs(app, "3", "WEATHER");
        engine.onComplicationDataUpdate(3, null);
        assertTrue(face.leftComplication.getSelectedComponent() instanceof WeatherComponent);
        // "--" is drawn because weatherJson was reset to null in setUp.
        assertTrue(frame().contains("--"));

        // the external slot shows its provider's text and runs its tap action
        PendingIntent action = PendingIntent.getBroadcast(app, 0, new Intent("kit.TAP"), PendingIntent.FLAG_IMMUTABLE);
        engine.onComplicationDataUpdate(2, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("7K")).setTapAction(action).build());
        assertTrue(frame().contains("7K"));
        tap(108, 330);
        // The bottom slot's tap sends the PendingIntent's broadcast, and Robolectric records it,
        // so the first recorded action proves the tap action ran.
        assertEquals("kit.TAP", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // heart rate: without BODY_SENSORS its activity asks for it and closes
        tap(103, 150);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(BodySensorPermissionActivity.class.getName(), asked.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(BodySensorPermissionActivity.class).setup().get();
        assertEquals(Manifest.permission.BODY_SENSORS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A result of 0 is PERMISSION_GRANTED, and the activity finishes once it gets its answer.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.BODY_SENSORS}, new int[]{0});
        assertTrue(activity.isFinishing());

        // with it, a reading of the heart-rate sensor fills the value, under the heart animation
        assertEquals(1, LottieComposition.Factory.fromFileSync(app, "animation/heart.json").getLayers().size());
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        SensorManager sensors = (SensorManager) face.getSystemService(Context.SENSOR_SERVICE);
        // The face registers its listener on this sensor when the slot is tapped with the
        // permission granted.
        Sensor heart = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        shadowOf(sensors).addSensor(heart);
        tap(103, 150);
        assertTrue(config.readingHeartRate);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(heart, new float[]{72f}).build());
        // A single event ends the reading and stores 72 as an int.
        assertFalse(config.readingHeartRate);
        assertEquals(72, config.heartRate);
        assertTrue(frame().contains("72"));
    }

    @Test
    public void runnerIconKeepsItsPlaceOnAHalfSizeFace() {
        PreferencesUtil.savePrefs(app, "1", "FIT_RUNNING");
        start(240);
        Bitmap icon = ImageUtil.get().getBitmap("placeholder_small_images", 20);
        Position slot = face.rightComplication.getPosition();
        List<float[]> drawn = new ArrayList<>();
        // Records where this exact icon is drawn. The icon is compared by identity, so the test
        // relies on ImageUtil returning the same Bitmap object the face draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                if (bitmap == icon) drawn.add(new float[]{left, top});
            }
        };
        engine.onDraw(canvas, new Rect(0, 0, 240, 240));
        // 25 units left of and 45 up from the slot, at half scale, around the centre (120,120)
        assertEquals(120 + (slot.getX() - 25) / 2 - icon.getWidth() / 2f, drawn.get(0)[0], 0.01f);
        assertEquals(120 + (slot.getY() - 45) / 2 - icon.getHeight() / 2f, drawn.get(0)[1], 0.01f);
    }

    @Test
    public void stopwatchAddsEachRunOnce() throws Exception {
        PreferencesUtil.savePrefs(app, "1", "STOPWATCH");
        start();
        StopwatchComponent stopwatch = (StopwatchComponent) face.rightComplication.getSelectedComponent();
        // a run of a second, drawn before it stops
        stopwatch.stopOrPlay();
        // The one-second sleep makes the first run last at least a second.
        Thread.sleep(1000);
        // This frame is drawn while the first run is going, so the total shown later must not
        // count that run twice.
        frame();
        stopwatch.stopOrPlay();
        // a run stopped before any frame adds next to nothing
        stopwatch.stopOrPlay();
        stopwatch.stopOrPlay();
        stopwatch.stopOrPlay();
        // The 00:01: prefix shows the one-second run was added once and not doubled to 00:02.
        assertTrue(frame().stream().anyMatch(text -> text.startsWith("00:01:")));
    }

    @Test
    public void ambientFrameShowsTheClockWithASteadyColonAndNoSeconds() {
        start();
        setPremium();
        config.currentSteps = 4321;
        // The view is set to FORECAST to show that ambient mode draws the clock regardless.
        config.viewOption = WatchOption.FORECAST;
        engine.onAmbientModeChanged(true);

        // the clock layout whatever the view: hour, a steady colon, minutes, then AM/PM
        List<String> ambient = frame();
        Calendar now = WatchModel.get().getCalendar();
        // The colon is drawn as its own text, so the minutes and AM/PM are the next two draws.
        int colon = ambient.indexOf(":");
        assertEquals(String.format(Locale.US, "%02d", now.get(Calendar.MINUTE)), ambient.get(colon + 1));
        assertEquals(now.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", ambient.get(colon + 2));
        // slots show in ambient only with fullAmbient
        assertFalse(ambient.contains("4321"));
        config.fullAmbient = true;
        assertTrue(frame().contains("4321"));
        // Reset here because setUp does not reset fullAmbient, and ConfigData outlives the test.
        config.fullAmbient = false;
    }
}
