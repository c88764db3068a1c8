/*
 * Phone-side listener for the Wear data layer that reacts to messages from the watch, to
 * capability changes and to settings data items. Message paths are dispatched to a Google Fit
 * update, a one-time weather refresh, an immediate battery push plus periodic battery scheduling,
 * or opening an activity in a new task. Settings data items are copied key by key into
 * preferences, and then an OnSettingsChangeEvent listing those keys is posted on the default
 * EventBus so other components can react.
 */
package watch.richface.androidwear.timegate.service;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.timegate.activity.GoogleFitActivity;
import watch.richface.androidwear.timegate.activity.MainActivity;
import watch.richface.androidwear.timegate.event.OnSettingsChangeEvent;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class PhoneConnectionListenerService extends WearableListenerService {

    private static final String TAG = "PhoneConnListService";

    public PhoneConnectionListenerService() {
        super();
    }

    @Override
    public void onCreate() {
        Log.d(TAG, " onCreate ");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, " onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        super.onCapabilityChanged(capabilityInfo);
        Log.d(TAG, "onCapabilityChanged() called with: capabilityInfo = [" + capabilityInfo + "]");
        // Any capability change triggers an immediate battery push, so the watch gets a fresh
        // value without waiting for the periodic work.
        BatteryStatusService.sendBatteryLevelNow(this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, " onMessageReceived - received msg from wearable " + messageEvent.getPath());
        // A path matching none of the cases is ignored.
        switch (messageEvent.getPath()) {
            case "/timegate_wear_request_google_fit":
                GoogleFitUpdateService.startServiceFromPhone();
                break;
            case "/timegate_wear_start_watchface":
                startServices();
                break;
            case "/timegate_wear_stop_watchface":
                stopServices();
                break;
            case "/timegate_wear_request_weather":
                UpdateWeatherService.startOneTime(true);
                break;
            case "/timegate_wear_phone_battery_data":
                BatteryStatusService.sendBatteryLevelNow(this);
                // The level is sent right away, then the periodic schedule is set; because
                // startPeriodic uses REPLACE, each such message restarts the 15-minute cycle.
                BatteryStatusService.startPeriodic(this);
                break;
            case "/timegate_wear_open_google_fit_on_phone":
                Intent intent = new Intent(this, GoogleFitActivity.class);
                // A service is not an activity context, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // or else FLAG_ACTIVITY_CLEAR_TASK mb
                startActivity(intent);
                break;
            case "/timegate_wear_open_settings_on_phone":
                Intent intentSettings = new Intent(this, MainActivity.class);
                intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // or else FLAG_ACTIVITY_CLEAR_TASK mb
                startActivity(intentSettings);
                break;
        }
    }

    private void stopServices() {
        Log.d(TAG, "stopServices: ");
    }

    /**
     * Schedules periodic battery work and one weather refresh; unlike the battery-data message, no
     * battery level is sent immediately here.
     */
    private void startServices() {
        Log.d(TAG, "startServices: ");
        startBatteryService();
        startWeatherService();
    }

    private void startWeatherService() {
        UpdateWeatherService.startOneTime(true);
    }

    private void startBatteryService() {
        BatteryStatusService.startPeriodic(this);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Log.d(TAG, "onDataChanged() called with: dataEvents = [" + dataEvents + "]");
        for (DataEvent event : dataEvents) {

            // Deletions and any other non-change events are skipped.
            if (event.getType() != DataEvent.TYPE_CHANGED) {
                continue;
            } else {
                DataItem dataItem = event.getDataItem();

                Log.d(TAG, "onDataChanged: path: " + dataItem.getUri().getPath());
                // Only items on the settings path are applied; data items on other paths pass
                // through untouched.
                if (!"/timegate_wear_settings_data".equals(dataItem.getUri().getPath())) {
                    continue;
                }
                DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();

                List<String> keyList = new ArrayList<>();

                // Every key in the item is saved, whether or not its value changed, and each one
                // is recorded for the event; savePrefs receives the value as a plain Object.
                for (String key : dataMap.keySet()) {
                    Log.d(TAG, "onDataChanged: Key:" + key + ", Value: " + dataMap.get(key));
                    PreferencesUtil.savePrefs(this, key, dataMap.get(key));
                    keyList.add(key);
                }

                // One event is posted per data item, after all of its keys are saved, so a
                // subscriber that reads preferences sees the new values.
                EventBus.getDefault().post(new OnSettingsChangeEvent(keyList));

            }

        }
    }
}
