package watch.richface.shared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.wearable.intent.RemoteIntent;

import java.util.Set;

import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.preference.TypeUtil;

public class Sender {

    private static final String TAG = "Sender";

    /**
     * Static helpers only; no instances.
     */
    private Sender() {
    }


    /**
     * Send data to phone using {@link WearConnectionHelper}
     *
     * @param context must contain valid application context
     * @param key     preference key
     * @param value   preference value
     */
    public static void sendDataToPhone(Context context, String key, Object value) {
        sendData(context, key, value);
    }

    /**
     * TypeUtil stores the value under its key. It goes out on the same settings path as
     * sendDataMap, so a receiver on that path handles both the same way.
     */
    public static void sendData(Context context, String key, Object value) {
        final DataMap dataMap = new DataMap();

        TypeUtil.saveObject(dataMap, key, value);

        WearConnectionHelper.getInstance(true).sendDataMapAsync(context, dataMap, "/timegate_wear_settings_data");
    }

    /**
     * Send {@link com.google.android.gms.wearable.DataMap} using {@link WearConnectionHelper}
     *
     * @param context {@link android.content.Context}
     * @param dataMap {@link com.google.android.gms.wearable.DataMap}
     */
    public static void sendDataMap(Context context, DataMap dataMap) {
        WearConnectionHelper.getInstance(true).sendDataMapAsync(context, dataMap, "/timegate_wear_settings_data");
    }

    /**
     * Send {@link com.google.android.gms.wearable.DataMap} to watch using {@link WearConnectionHelper}
     * for start watch face rendering
     *
     * @param context {@link android.content.Context}
     */
    public static void startWatchFaceActionDataMap(Context context) {
        // The empty map carries no data; the path alone names the command.
        DataMap dataMap = new DataMap(); // acts as a messenger
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, dataMap, "/timegate_wear_start_watchface");
    }

    /**
     * Send {@link com.google.android.gms.wearable.DataMap} to watch using {@link WearConnectionHelper}
     * for stop watch face rendering
     *
     * @param context {@link android.content.Context}
     */
    public static void stopWatchFaceActionDataMap(Context context) {
        DataMap dataMap = new DataMap(); // acts as a messenger
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, dataMap, "/timegate_wear_stop_watchface");
    }

    /**
     * Send {@link com.google.android.gms.wearable.DataMap} to watch using {@link WearConnectionHelper}
     * for sent Google Fit data
     */
    public static void sendGoogleFitDataToWear(Context context, DataMap dataMap) {
        // The weather and Google Fit pushes use getInstance(false), while the requests use true.
        // Keep the flag chosen per call.
        WearConnectionHelper.getInstance(false).sendMessageAsync(context, dataMap, "/timegate_wear_google_fit_data");
    }

    /**
     * Send {@link com.google.android.gms.wearable.DataMap} to watch using {@link WearConnectionHelper}
     * for sent Weather data
     */
    public static void sendWeatherDataToWear(Context context, String weatherInJson) {
        DataMap dataMap = new DataMap();
        // The JSON travels under the WEATHER_DATA key, so a reader of this path must use the same
        // key.
        TypeUtil.saveObject(dataMap, "WEATHER_DATA", weatherInJson);
        WearConnectionHelper.getInstance(false).sendMessageAsync(context, dataMap, "/timegate_wear_weather_data");
    }

    /**
     * Send {@link com.google.android.gms.wearable.DataMap} using {@link WearConnectionHelper}
     * for request new Google Fit data
     */
    public static void sendRequestForGoogleFitData(Context context) {
        DataMap dataMap = new DataMap();
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, dataMap, "/timegate_wear_request_google_fit");
    }

    /**
     * Send {@link com.google.android.gms.wearable.DataMap} using {@link WearConnectionHelper}
     * for request new Weather data
     */
    public static void sendRequestForWeatherData(Context context) {
        DataMap dataMap = new DataMap();
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, dataMap, "/timegate_wear_request_weather");
    }

    /**
     * Send request to phone for open settings screen on phone.
     *
     * @param context {@link android.content.Context}
     */
    public static void sendRequestToOpenSettingsInPhone(Context context) {
        DataMap dataMap = new DataMap();
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, dataMap, "/timegate_wear_open_settings_on_phone");
    }

    /**
     * Send request to phone for receiving battery level
     *
     * @param context {@link android.content.Context}
     */
    public static void sendBatterLevelRequest(Context context) {
        DataMap dataMap = new DataMap();
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, dataMap, "/timegate_wear_phone_battery_data");
    }

    /**
     * Open the store page of this application on all connected nodes.
     *
     * @param context {@link android.content.Context}
     */
    public static void sendRequestToOpenWearStore(final Context context) {
        // Node lookup and the remote starts run on a new thread, off the caller's thread. The
        // method returns before any store page opens.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<Node> wearNodes = WearConnectionHelper.getInstance(false).getAllNodes(context);

                final String storeUrl = "market://details?id=" + context.getPackageName();
                // A null or empty node set opens nothing and reports nothing.
                if (wearNodes != null && !wearNodes.isEmpty()) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(Uri.parse(storeUrl));
                    // The same intent goes to every node and is addressed by node id. The null
                    // result receiver means no success or failure callback comes back.
                    for (Node node : wearNodes) {
                        RemoteIntent.startRemoteActivity(context.getApplicationContext(), intent, null, node.getId());
                    }
                }
            }
        });
        thread.start();
    }

}
