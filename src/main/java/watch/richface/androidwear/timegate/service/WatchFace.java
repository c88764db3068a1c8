/*
 * Subclasses supply the component list, create its contents and draw; this base drives the order.
 * Engine.onCreate loads ConfigData, creates the components, registers the listeners and messages
 * the phone; onSurfaceChanged then stores the size and scale in WatchModel and initialises the
 * components; each onDraw stamps the time before the subclass draws. ConfigData is the shared
 * state: the battery, sensor, data-layer and message callbacks write into it and call invalidate,
 * and components read it when they draw or recolour. Engine.onDestroy removes every listener and
 * receiver that Engine.onCreate registered.
 */
package watch.richface.androidwear.timegate.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.Component;
import watch.richface.androidwear.timegate.ui.component.complication.ComplicationComponent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.Sender;

/**
 * Base of the watch face. Its engine creates the components, feeds WatchModel with the surface
 * size, scale and time, and hands the host's calls (draw, ambient, taps, complication data) to the
 * face and its components. While the face runs it listens to the phone on the data layer, to the
 * watch battery and to the step and heart-rate sensors.
 */
public abstract class WatchFace extends CanvasWatchFaceService implements
        DataClient.OnDataChangedListener, MessageClient.OnMessageReceivedListener, SensorEventListener {

    private static final String TAG = "WatchFace";

    /**
     * Set by onCreateEngine. It is null until then, which is why isAmbient and invalidate check
     * it.
     */
    private Engine engine;
    /**
     * Set in Engine.onCreate. startHeartRate and the sensor callbacks use it, so they must not run
     * before the engine is created.
     */
    private SensorManager sensorManager;
    /** The last data of each complication id, for its tap action. */
    private final SparseArray<ComplicationData> complicationData = new SparseArray<>();

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A level of 45 on a scale of 50 gives 45 * 100 / 50 = 90. Integer division truncates.
            // A missing scale counts as 100, and a missing level gives -1.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            ConfigData.get().watchBatteryLevel = level * 100 / scale;
            invalidate();
        }
    };

    /**
     * The subclass's live list. addComponent adds to it and every loop here walks it, so it must
     * be non-null and must accept additions.
     */
    protected abstract List<Component> getComponents();

    /**
     * Runs in Engine.onCreate after ConfigData is loaded but before the surface size is known. The
     * components are only initialised later, in onSurfaceChanged.
     */
    protected abstract void onCreateComponents();

    protected abstract void onDraw(Canvas canvas, Rect bounds, boolean inAmbientMode);

    /**
     * By default taps do nothing. Subclasses override this to act on them.
     */
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
    }

    /**
     * Initialises every component with its own layout; WatchModel must already hold the surface
     * size and scale.
     */
    public void onInitComponents() {
        // Runs on every surface change, so each component rebuilds its paints and paths for the
        // current scale.
        for (Component component : getComponents()) {
            component.initComponent(null);
        }
    }

    @Override
    public Engine onCreateEngine() {
        // The engine is kept so that code outside it can ask for the ambient state and request
        // redraws.
        engine = new Engine();
        return engine;
    }

    public void addComponent(Component component) {
        getComponents().add(component);
    }

    public boolean isAmbient() {
        // Reports false before the engine exists.
        return engine != null && engine.isInAmbientMode();
    }

    public void invalidate() {
        // Redraw requests made before onCreateEngine are dropped.
        if (engine != null) {
            engine.invalidate();
        }
    }

    public void setOptionView(WatchOption option) {
        // The option is kept in ConfigData, where the views read it when drawing. The redraw then
        // shows the chosen view.
        ConfigData.get().viewOption = option;
        invalidate();
    }

    /** Recolours every component from the colours in ConfigData. */
    public void onColorChange() {
        for (Component component : getComponents()) {
            component.onColorChange(isAmbient());
        }
        invalidate();
    }

    /** Runs the tap action of the complication data last received for this id. */
    public void onComplicationTap(int complicationId) {
        // Ids that have no data yet, or data without a tap action, are logged and ignored.
        ComplicationData data = complicationData.get(complicationId);
        if (data == null || data.getTapAction() == null) {
            Log.d(TAG, "onComplicationTap: no tap action for " + complicationId);
            return;
        }
        try {
            data.getTapAction().send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "onComplicationTap: tap action cancelled", e);
        }
    }

    /** Starts one heart-rate reading; onSensorChanged ends it with the first value. */
    public void startHeartRate() {
        Sensor heartRate = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        // Without a sensor, neither the reading flag nor the animations are started.
        if (heartRate == null) {
            Log.d(TAG, "startHeartRate: no heart-rate sensor");
            return;
        }
        // The flag is set before the listener registers, so drawing shows the reading state until
        // the first value arrives.
        ConfigData.get().readingHeartRate = true;
        sensorManager.registerListener(this, heartRate, SensorManager.SENSOR_DELAY_NORMAL);
        for (Component component : getComponents()) {
            component.onStartAnimation();
        }
        invalidate();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The step counter reports a cumulative float count, which is truncated to an int.
            ConfigData.get().builtInSteps = (int) event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_HEART_RATE && event.values[0] > 0) {
            ConfigData.get().heartRate = (int) event.values[0];
            ConfigData.get().readingHeartRate = false;
            // Only the heart-rate sensor is unregistered, so the step-counter listener keeps
            // running.
            sensorManager.unregisterListener(this, event.sensor);
            for (Component component : getComponents()) {
                component.onStopAnimation();
            }
        }
        // Redraws after every event, even an ignored zero reading.
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Settings items from the phone are saved and copied into ConfigData, then shown. */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : dataEvents) {
            // Only changed items on the settings path are handled. Deletions and other paths are
            // skipped.
            if (event.getType() != DataEvent.TYPE_CHANGED
                    || !CommonConstants.SETTINGS_DATA_PATH.equals(event.getDataItem().getUri().getPath())) {
                continue;
            }
            DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
            for (String key : dataMap.keySet()) {
                // Each key is written to the preferences and then reloaded into ConfigData by
                // name, one key at a time.
                PreferencesUtil.savePrefs(this, key, dataMap.get(key));
                ConfigData.get().loadValue(this, key);
            }
        }
        for (Component component : getComponents()) {
            // Each complication component refreshes with its position's ordinal, which is the same
            // id passed to setActiveComplications.
            if (component instanceof ComplicationComponent) {
                ComplicationPosition position = ((ComplicationComponent) component).getComplicationPosition();
                ((ComplicationComponent) component).updateComponent(position.ordinal());
            }
        }
        // Recolours every component from the new settings and redraws.
        onColorChange();
    }

    /** Weather and fitness data from the phone are kept for the views. */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Both paths carry a DataMap. Messages on any other path only trigger a redraw.
        DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());
        if (CommonConstants.WEATHER_DATA_PATH.equals(messageEvent.getPath())) {
            ConfigData.get().weatherJson = dataMap.getString("WEATHER_DATA");
        } else if (CommonConstants.GOOGLE_FIT_DATA_PATH.equals(messageEvent.getPath())) {
            // Each key holds one array of daily values. These are merged into fitHistory, so keys
            // missing from this message keep their earlier arrays.
            for (String key : dataMap.keySet()) {
                ConfigData.get().fitHistory.put(key, dataMap.getFloatArray(key));
            }
            // Today's value is index 0 of each array. The casts truncate: a steps array of
            // {1234.7, 5600} gives 1234.
            ConfigData.get().currentSteps = (int) today(GoogleFitConstants.KEY_FIT_STEPS);
            ConfigData.get().currentDistance = today(GoogleFitConstants.KEY_FIT_DISTANCE);
            ConfigData.get().currentCalories = today(GoogleFitConstants.KEY_FIT_CALORIES);
            ConfigData.get().currentWalkingDuration = (long) today(GoogleFitConstants.KEY_FIT_WALKING);
            ConfigData.get().currentRunningDuration = (long) today(GoogleFitConstants.KEY_FIT_RUNNING);
            ConfigData.get().currentBikingDuration = (long) today(GoogleFitConstants.KEY_FIT_BIKING);
        }
        invalidate();
    }

    /**
     * Returns 0 when the key has no history or an empty array.
     */
    private float today(String key) {
        float[] days = ConfigData.get().fitHistory.get(key);
        return days == null || days.length == 0 ? 0 : days[0];
    }

    @Override
    public void onDestroy() {
        // Components are destroyed before the service itself.
        for (Component component : getComponents()) {
            component.onDestroy();
        }
        super.onDestroy();
    }

    /** The engine the host drives; it hands each call on to the face. */
    public class Engine extends CanvasWatchFaceService.Engine {

        @Override
        public void onCreate(SurfaceHolder holder) {
            // Settings are loaded before the components are created, so the components start from
            // the saved values.
            super.onCreate(holder);
            Context context = WatchFace.this;
            ConfigData.get().loadValues(context);
            onCreateComponents();

            // The data-layer listeners, the battery receiver and the step counter are all removed
            // again in Engine.onDestroy.
            Wearable.getDataClient(context).addListener(WatchFace.this);
            Wearable.getMessageClient(context).addListener(WatchFace.this);
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor steps = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            // The step counter is optional. Without it, builtInSteps is left as ConfigData loaded
            // it.
            if (steps != null) {
                sensorManager.registerListener(WatchFace.this, steps, SensorManager.SENSOR_DELAY_NORMAL);
            }
            // The four complication ids are the ordinals of the four positions, which components
            // use to match incoming data.
            setActiveComplications(ComplicationPosition.TOP.ordinal(), ComplicationPosition.RIGHT.ordinal(),
                    ComplicationPosition.BOTTOM.ordinal(), ComplicationPosition.LEFT.ordinal());

            // These are sent only after the listeners are registered.
            Sender.startWatchFaceActionDataMap(context);
            Sender.sendBatterLevelRequest(context);
            Sender.sendRequestForWeatherData(context);
            Sender.sendRequestForGoogleFitData(context);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Size and scale are stored before onInitComponents, because the components build
            // their paints and positions from them.
            WatchModel.get().setWatchSize(new RectF(0, 0, width, height));
            WatchModel.get().setScale(width / WatchModel.DEFAULT_WIDTH);
            onInitComponents();
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // The time is set once per frame, so every component on that frame draws the same
            // instant.
            WatchModel.get().setNow(System.currentTimeMillis());
            WatchFace.this.onDraw(canvas, bounds, isInAmbientMode());
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Each component switches its paints for the new mode, then the face redraws.
            for (Component component : getComponents()) {
                component.onAmbientModeChange(inAmbientMode);
            }
            invalidate();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // Redraws on each time tick, which keeps the time current when frames are not
            // otherwise requested.
            invalidate();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // Taps are passed on to the face's overridable handler.
            WatchFace.this.onTapCommand(tapType, x, y, eventTime);
        }

        @Override
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
            // Stored first, so onComplicationTap can find this id's tap action later.
            complicationData.put(watchFaceComplicationId, data);
            for (Component component : getComponents()) {
                component.onComplicationUpdate(watchFaceComplicationId, data);
            }
            invalidate();
        }

        @Override
        public void onDestroy() {
            Wearable.getDataClient(WatchFace.this).removeListener(WatchFace.this);
            Wearable.getMessageClient(WatchFace.this).removeListener(WatchFace.this);
            unregisterReceiver(batteryReceiver);
            sensorManager.unregisterListener(WatchFace.this);
            Sender.stopWatchFaceActionDataMap(WatchFace.this);
            super.onDestroy();
        }
    }
}
